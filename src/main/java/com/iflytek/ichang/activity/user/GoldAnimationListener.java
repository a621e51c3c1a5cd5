/*
 * Animation listener that holds only the tip view, not an activity, and hides it when the
 * animation ends.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the gold reward tip once its pop-in-and-fade animation ends.
 */
final class GoldAnimationListener implements Animation.AnimationListener {
	final View tipView;

	GoldAnimationListener(View tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE also frees the view's layout space. The view stays hidden until other code shows it
		// again.
		this.tipView.setVisibility(View.GONE);
	}
}
