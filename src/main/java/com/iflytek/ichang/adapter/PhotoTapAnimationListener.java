/*
 * Toggles the photo pager's controls on each tap. It starts a fade-in when they are hidden and a
 * fade-out when they are shown; the Show and Hide listeners set the flag it reads only in
 * onAnimationEnd.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.views.photoview.PhotoTapListener;

final class PhotoTapAnimationListener implements PhotoTapListener {
	final BigPhotoPagerAdapter adapter;

	PhotoTapAnimationListener(BigPhotoPagerAdapter aAdapter) {
		adapter = aAdapter;
	}

	@Override
	public final void onTap() {
		if (!adapter.controlsVisible) {
			adapter.actionButton.startAnimation(adapter.fadeInAnimation);
			adapter.titleView.startAnimation(adapter.fadeInAnimation);
		} else {
			adapter.actionButton.startAnimation(adapter.fadeOutAnimation);
			adapter.titleView.startAnimation(adapter.fadeOutAnimation);
		}
	}
}
