package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

/**
 * 动画结束后继续隐藏提示，提示已隐藏时返回结果
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final CropPhotoActivity	activity;

	AnimationEndListener(CropPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The first animation end starts the hide animation; when that one ends, the result is
		// returned.
		if (!activity.hintHidden) {
			activity.hintView.startAnimation(activity.hideAnimation);
		} else {
			CropPhotoActivity.finishWithResult(activity, activity);
		}
	}
}
