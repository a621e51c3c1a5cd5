/*
 * Click handler that reloads the chorus-friend list by calling fetchFriends with true, as a reset.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusFriendRefreshClick implements View.OnClickListener {
	final ChorusFriendFragment fragment;

	ChorusFriendRefreshClick(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.fetchFriends(true);
	}
}
