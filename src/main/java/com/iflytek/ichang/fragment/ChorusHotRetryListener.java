/*
 * ActionListener whose onComplete retries the hot-chorus load through fetchHot(false), as the
 * retry click does.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ChorusHotRetryListener implements ActionListener {
	final ChorusHotFragment fragment;

	ChorusHotRetryListener(ChorusHotFragment fragment) {
		this.fragment = fragment;
	}

	public final void onComplete() {
		fragment.fetchHot(false);
	}
}
