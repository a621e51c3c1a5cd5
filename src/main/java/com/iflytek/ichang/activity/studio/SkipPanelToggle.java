/*
 * Holds the skip panel's target visibility. When the fade ends, it posts a
 * ButtonVisibilityRunnable, built from this toggle, to the panel's queue.
 */
package com.iflytek.ichang.activity.studio;

import android.view.animation.Animation;

/**
 * Ends the skip panel's fade: once the animation is over, the panel is shown or hidden for good.
 */
final class SkipPanelToggle implements Animation.AnimationListener {
	final SongRecordActivity activity;
	/**
	 * Target state the posted runnable reads through this toggle.
	 */
	final boolean visible;

	SkipPanelToggle(SongRecordActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posted rather than run inline, so it runs after the animation callback has returned.
		activity.skipPanel.post(new ButtonVisibilityRunnable(this));
	}
}
