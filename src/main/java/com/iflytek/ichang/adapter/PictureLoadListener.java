/*
 * After a photo first loads, asks ImageLoader for a 640x640 copy and hands it to a child listener
 * that sets it into the PhotoView. The first loaded bitmap is not used here.
 */
package com.iflytek.ichang.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.iflytek.ichang.views.photoview.PhotoView;

final class PictureLoadListener extends SimpleImageLoadingListener {
	
	final BigPhotoPagerAdapter adapter;

	final int width;

	final int height;

	final String url;

	final PhotoView photoView;

	PictureLoadListener(BigPhotoPagerAdapter aAdapter, int aPhotoWidth,
			int aPhotoHeight, String aPicUrl, PhotoView aPhotoView) {
		adapter = aAdapter;
		width = aPhotoWidth;
		height = aPhotoHeight;
		url = aPicUrl;
		photoView = aPhotoView;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (width > 0 && height > 0) {
			// reload at 640x640 unless the picture already has that size
			if (width != 640 || height != 640) {
				// Everything from the first '?' on is dropped, so 'a.jpg?w=100' becomes
				// 'a.jpg?w=640&h=640'. A picture that is already 640x640 is not reloaded.
				String[] bases = url.split("[?]");
				if (bases != null) {
					ImageLoader.getInstance()
							.loadImage(bases[0] + "?w=640&h=640",
									adapter.displayOptions,
									new ResizedBitmapListener(this));
				}
			}
		} else {
			// With no known size, the query is appended to the whole URL without stripping it.
			ImageLoader.getInstance().loadImage(url + "?w=640&h=640", adapter.displayOptions,
					new FallbackBitmapListener(this));
		}
	}
}
