/*
 * Image-loading callback that shows a loaded bitmap in the activity's cursor image and fades it
 * in. Cancelled, failed and started events are ignored.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class LyricsImageLoadListener implements ImageLoadingListener {
	final LyricsClipActivity activity;

	LyricsImageLoadListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap bitmap) {
		// A null bitmap or a finishing activity leaves the cursor image untouched, so a late load
		// never updates a closing screen.
		if ((bitmap != null) && (!this.activity.isFinishing())) {
			activity.cursorImage.setImageBitmap(bitmap);
			CommonUtils.playFadeAnimation(this.activity.cursorImage);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
}
