package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the cursor image with a fade when loading succeeds; cancellation and failure leave it
 * unchanged.
 */
final class LyricsImageLoadListener implements ImageLoadingListener {
	final LyricsClipActivity activity;

	LyricsImageLoadListener(LyricsClipActivity paramClipWorksActivity) {
		this.activity = paramClipWorksActivity;
	}

	@Override
	public final void onLoadingCancelled(String paramString, View paramView) {
	}

	@Override
	public final void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		// A null bitmap or a finishing screen skips the update, so nothing touches a closing view.
		if ((paramBitmap != null) && (!this.activity.isFinishing())) {
			activity.cursorImage.setImageBitmap(paramBitmap);
			CommonUtils.playFadeAnimation(this.activity.cursorImage);
		}
	}

	@Override
	public final void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
	}

	@Override
	public final void onLoadingStarted(String paramString, View paramView) {
	}
}
