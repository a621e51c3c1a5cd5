/*
 * Animation listener that hides the hint text and clears its animation on a repeat, but only once
 * firstPlay is set. Start and end events are ignored.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;

final class LyricsHideAnimationListener implements
		Animation.AnimationListener {
	final LyricsClipActivity activity;

	LyricsHideAnimationListener(LyricsClipActivity activity) {
		this.activity = activity;
		return;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		return;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		return;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (!this.activity.firstPlay) {
			activity.hintText.clearAnimation();
			activity.hintText.setVisibility(View.GONE);
		}
		return;
	}
}
