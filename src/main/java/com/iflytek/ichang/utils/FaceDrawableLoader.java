/*
 * Decodes face images from drawable resources and shares the bitmaps through a soft-reference
 * cache keyed by resource id. Callers get either the raw bitmap or a new drawable wrapping it. All
 * lookups lock the one shared loader, so a face is decoded by only one thread at a time.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.face.FaceDataLoader;

import java.lang.ref.SoftReference;

/**
 * Face images, decoded from the app's drawables and kept in a soft cache keyed by drawable id.
 */
public final class FaceDrawableLoader extends KeyedSoftCache {

	private static final FaceDrawableLoader loader = new FaceDrawableLoader();

	private FaceDrawableLoader() {
	}

	/**
	 * The shared loader. Entries whose bitmaps the collector took are dropped as the cache is used.
	 */
	public static FaceDrawableLoader getInstance() {
		return loader;
	}

	/**
	 * The face's image, or null for a cell that is no face (placeholders, the delete key) or an
	 * unknown code.
	 */
	public final synchronized Bitmap loadBitmap(Context context, FaceDetailInfo face) {
		int iconId = FaceDataLoader.getIconId(face.code);
		// 0 is never a valid Android resource id, so it marks codes with no image.
		if (iconId == 0) {
			return null;
		}
		SoftReference<?> ref = get(iconId);
		CacheBitmapItem item = ref == null ? null : (CacheBitmapItem) ref.get();
		// A cached bitmap that was recycled cannot be drawn, so it is decoded again and the new
		// one is stored.
		if (item != null && !item.isBitmapRecycled()) {
			return item.getBitmap();
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
		if (bitmap != null) {
			put(new CacheBitmapItem(bitmap, iconId));
		}
		return bitmap;
	}

	public static Drawable loadLocalDrawable(Context context, FaceDetailInfo face) {
		Bitmap bitmap = loader.loadBitmap(context, face);
		// Every call makes a new drawable that shares the cached bitmap, so the caller can set
		// bounds without affecting other views.
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
