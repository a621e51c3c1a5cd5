/*
 * Pull-to-refresh listener for the chorus star list; a finished pull calls fetchStars(true) on the
 * fragment, the same call the refresh click listener makes.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusStarRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final ChorusStarFragment fragment;

	ChorusStarRefreshListener(ChorusStarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.fetchStars(true);
	}
}
