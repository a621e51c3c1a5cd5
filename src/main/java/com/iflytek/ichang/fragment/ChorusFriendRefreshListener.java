/*
 * Pull-to-refresh listener for the chorus-friend list view; each pull calls fetchFriends(true),
 * the same reset call the refresh button makes.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusFriendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ChorusFriendFragment fragment;

	ChorusFriendRefreshListener(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.fetchFriends(true);
	}
}
