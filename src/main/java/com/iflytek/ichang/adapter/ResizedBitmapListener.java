/*
 * Receives the 640x640 image that PictureLoadListener requests for a picture of known but
 * different size, and shows it in that listener's PhotoView.
 */
package com.iflytek.ichang.adapter;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ResizedBitmapListener extends SimpleImageLoadingListener {
	final PictureLoadListener parent;

	ResizedBitmapListener(PictureLoadListener p) {
		parent = p;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		parent.photoView.setImageBitmap(loadedImage);
	}
}
