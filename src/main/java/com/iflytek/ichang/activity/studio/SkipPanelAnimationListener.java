package com.iflytek.ichang.activity.studio;

import android.view.animation.Animation;

/**
 * Clears the skip panel's fade-out once it ends, so the next fade-in starts from a plain view.
 */
final class SkipPanelAnimationListener implements Animation.AnimationListener {
	final SongRecordActivity activity;
	final boolean show;

	SkipPanelAnimationListener(SongRecordActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (!show) {
			activity.skipPanel.clearAnimation();
		}
	}
}
