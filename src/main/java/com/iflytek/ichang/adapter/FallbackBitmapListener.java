/*
 * Receives the 640x640 image that PictureLoadListener requests when the original size is unknown,
 * and puts it into that listener's PhotoView.
 */
package com.iflytek.ichang.adapter;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FallbackBitmapListener extends SimpleImageLoadingListener {
	final PictureLoadListener parent;

	FallbackBitmapListener(PictureLoadListener p) {
		parent = p;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		parent.photoView.setImageBitmap(loadedImage);
	}
}
