/*
 * Click handler that reloads the hot-chorus list by calling fetchHot with true, as a reset.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusHotRefreshClick implements View.OnClickListener {
	final ChorusHotFragment fragment;

	ChorusHotRefreshClick(ChorusHotFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.fetchHot(true);
	}
}
