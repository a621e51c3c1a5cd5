/*
 * ActionListener whose onComplete retries loading the star fragment's list by calling
 * fetchStars(false).
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ChorusStarRetryListener implements ActionListener {
	final ChorusStarFragment fragment;

	ChorusStarRetryListener(ChorusStarFragment cSF) {
		this.fragment = cSF;
	}

	public final void onComplete() {
		fragment.fetchStars(false);
	}
}
