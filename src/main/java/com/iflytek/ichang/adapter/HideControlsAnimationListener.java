/*
 * Ends a fade-out of the photo pager's controls. It removes the action button and title from the
 * layout and marks them hidden, which PhotoTapAnimationListener reads on the next tap.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.view.animation.Animation;

final class HideControlsAnimationListener implements Animation.AnimationListener {
	final BigPhotoPagerAdapter adapter;

	HideControlsAnimationListener(BigPhotoPagerAdapter aAdapter) {
		adapter = aAdapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adapter.actionButton.setVisibility(View.GONE);
		adapter.titleView.setVisibility(View.GONE);
		adapter.controlsVisible = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
