package com.iflytek.ichang.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the resized image on the parent's PhotoView once it has loaded.
 */
final class ResizedBitmapListener extends com.f.a.b.f.c {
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
