/*
 * Retry click handler that calls fetchHot(false), unlike the refresh handlers, which pass true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusHotRetryClick implements View.OnClickListener {
	final ChorusHotFragment fragment;

	ChorusHotRetryClick(ChorusHotFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.fetchHot(false);
	}
}
