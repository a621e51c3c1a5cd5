/*
 * Hides the publish tip if it is still showing, clearing any running animation first so it does
 * not keep playing on the hidden view.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class DynamicHideRunnable implements Runnable {
	final DynamicFragment fragment;

	DynamicHideRunnable(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (View.GONE != this.fragment.publishTip.getVisibility()) {
			this.fragment.publishTip.clearAnimation();
			this.fragment.publishTip.setVisibility(View.GONE);
		}
	}
}
