/*
 * Ends a fade-in of the photo pager's controls. It makes the action button and title visible and
 * marks them shown, so the next tap in PhotoTapAnimationListener fades them out.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.view.animation.Animation;

final class ShowControlsAnimationListener implements Animation.AnimationListener {
	final BigPhotoPagerAdapter adapter;

	ShowControlsAnimationListener(BigPhotoPagerAdapter aAdapter) {
		adapter = aAdapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adapter.actionButton.setVisibility(View.VISIBLE);
		adapter.titleView.setVisibility(View.VISIBLE);
		adapter.controlsVisible = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
