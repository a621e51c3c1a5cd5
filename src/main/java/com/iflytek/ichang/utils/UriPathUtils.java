/*
 * Resolves an image Uri to a filesystem path, directly for file Uris and through the content
 * resolver otherwise.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked or captured image's Uri.
 */
public final class UriPathUtils {

	/** The path of a file: Uri, or the data column of a content: Uri; null when there is none. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any scheme other than file is queried for the image data column; a null cursor gives
		// null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null, and the finally closes the cursor on every return path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
