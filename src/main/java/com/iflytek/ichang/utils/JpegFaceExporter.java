/*
 * Makes a JPEG thumbnail from an image file. It reads only the size first, then decodes a
 * subsampled copy, crops the centre to the ratio, scales the crop down and writes it.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the thumbnail of a picked photo: the centre cut to ratioX:ratioY, its longer side at
 * most maxSize, as a JPEG of the given quality.
 */
public final class JpegFaceExporter {

	public static void saveCroppedJpeg(String path, String thumbPath, int quality, int maxSize, int ratioX, int ratioY) {
		String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, bounds);
		// A missing or unreadable file leaves zero bounds and writes nothing.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while the halved long side still reaches maxSize. Example:
		// 4000×3000 with maxSize 640 gives 2 and then 4, then stops because 4000/8 = 500 < 640, so
		// the decode is about 1000×750.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		Bitmap source = BitmapFactory.decodeFile(file, options);
		if (source == null) {
			return;
		}
		int w = source.getWidth(), h = source.getHeight();
		if (ratioX > 0 && ratioY > 0) {
			// Keeps the full height and narrows the width when the image is wider than the ratio,
			// otherwise the reverse. Example: 1000×750 at 1:1 becomes 750×750.
			if (w * ratioY > h * ratioX) {
				w = h * ratioX / ratioY;
			} else {
				h = w * ratioY / ratioX;
			}
		}
		// Only shrinks. Example: 640/750 gives 0.853, so 750×750 becomes 640×640. A crop already
		// within maxSize keeps a scale of 1.
		float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		// Math.max keeps each side at least 1 pixel for very thin crops.
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		FileOutputStream out = null;
		try {
			// Creates the thumbnail's folder so the FileOutputStream can open the path.
			new File(thumbPath).getParentFile().mkdirs();
			out = new FileOutputStream(thumbPath);
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			LogUtils.logError("JpegFaceExporter", LogUtils.stackTraceToString(e));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Nothing is held between exports; kept for the exit sequence that calls it. */
	public static void release(Context context) {
	}
}
