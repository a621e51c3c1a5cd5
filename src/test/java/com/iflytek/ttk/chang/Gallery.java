/*
 * An in-memory media store provider, registered by fill() under the MediaStore authority. onCreate
 * builds images and thumbnails tables, writes two random-noise JPEGs into the camera folder on
 * external storage, and indexes them. query turns each request into raw SQL on the matching table.
 * Insert, update and delete change nothing, so the gallery's contents are fixed once it is
 * created.
 */
package com.iflytek.ttk.chang;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import org.robolectric.Robolectric;

/**
 * The device's photo gallery, which Robolectric leaves empty: the media store's images (two photos in the
 * camera's folder, as a phone that took them has) and its thumbnails (none), answering the app's queries
 * as the platform's media provider does, with the selection in parentheses.
 */
public final class Gallery extends ContentProvider {
	private SQLiteDatabase db;

	static void fill() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		// create(null) makes a database held only in memory, which is lost with the provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT,"
				+ " datetaken INTEGER, date_modified INTEGER, _display_name TEXT, _size INTEGER)");
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER)");
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// A fixed seed gives the same pixels, and so the same file sizes, on every run.
		Random random = new Random(7);
		for (int i = 1; i <= 2; i++) {
			File photo = new File(dir, "IMG_000" + i + ".jpg");
			Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < 160; y++) {
				for (int x = 0; x < 160; x++) {
					bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
				}
			}
			try (OutputStream out = new FileOutputStream(photo)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Photo i was taken i minutes ago, so photo 1 is the newest. date_modified is stored
			// in seconds, and bucket_id is the hash of the folder's path written as a string.
			long taken = System.currentTimeMillis() - i * 60000L;
			db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { i, photo.getPath(),
					String.valueOf(dir.getPath().hashCode()), "Camera", taken, taken / 1000, photo.getName(), photo.length() });
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = uri.getPath().contains("thumbnails") ? "thumbnails" : "images";System.out.println("GALLERY " + uri + " " + selection);
		// Projection and selection are pasted into the SQL as given, with args bound to its ?
		// marks. The parentheses keep an OR inside the selection from mixing with other clauses.
		// Any uri whose path contains "thumbnails" reads that table; every other uri reads images.
		Cursor c = db.rawQuery("SELECT " + (projection == null ? "*" : String.join(",", projection)) + " FROM " + table
				+ (selection == null ? "" : " WHERE (" + selection + ")") + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
		System.out.println("GALLERY rows " + c.getCount());
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
