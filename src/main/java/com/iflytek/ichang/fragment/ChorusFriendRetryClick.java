/*
 * Retry click handler that calls fetchFriends(false), unlike the refresh handlers, which pass
 * true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusFriendRetryClick implements View.OnClickListener {
	final ChorusFriendFragment fragment;

	ChorusFriendRetryClick(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.fetchFriends(false);
	}
}
