/*
 * Stops the tip text's repeating animation: on each repeat, once isInitial is false, the animation
 * is cleared and the tip is hidden.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;
import android.view.View;

final class RingtoneEditAnimationListener implements Animation.AnimationListener {
	RingtoneEditAnimationListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	final RingtoneEditActivity activity;

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// While isInitial stays true the animation keeps repeating, so the tip can only be hidden
		// at a repeat boundary.
		if (activity.isInitial)
			return;
		activity.tipText.clearAnimation();
		activity.tipText.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
