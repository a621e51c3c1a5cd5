/*
 * ActionListener whose onComplete retries the chorus-friend load through fetchFriends(false), as
 * the retry click does.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ChorusFriendRetryListener implements ActionListener {
	final ChorusFriendFragment fragment;

	ChorusFriendRetryListener(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onComplete() {
		fragment.fetchFriends(false);
	}
}
