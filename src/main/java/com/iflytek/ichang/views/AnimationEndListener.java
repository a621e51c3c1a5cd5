/*
 * Runs at the end of the panel's slide animation. For a hide animation it clears
 * MvPlayerView.controlsVisible and hides controlsPanel; a show animation leaves both alone.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the control panel has slid out, the controls count as hidden until shown again.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final MvPlayerView view;
	final boolean hide;

	AnimationEndListener(MvPlayerView view, boolean hide) {
		this.view = view;
		this.hide = hide;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (hide) {
			// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
			view.controlsVisible = false;
			view.controlsPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
