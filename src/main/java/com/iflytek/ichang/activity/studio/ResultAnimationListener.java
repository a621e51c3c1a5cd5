/*
 * Animation listener that acts only when the animation ends, setting animView to GONE so it no
 * longer takes space in the layout.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the challenge result's reward animation once it has faded out.
 */
final class ResultAnimationListener implements Animation.AnimationListener {
	final ChallengeResultActivity activity;

	ResultAnimationListener(ChallengeResultActivity activity) {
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
		// Runs once for each finished animation. Start and repeat events are ignored.
		activity.animView.setVisibility(View.GONE);
	}
}
