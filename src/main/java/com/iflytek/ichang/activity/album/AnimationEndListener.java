package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

/**
 * 显示动画结束后播放隐藏动画，提示已隐藏时收起提示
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
		// The first animation end starts the hide animation; when that one ends, the hint is
		// removed.
		if (!activity.hintHidden) {
			activity.hintView.startAnimation(activity.hideAnimation);
		} else {
			activity.hideHint(activity);
		}
	}
}
