/*
 * Pull-to-refresh listener for the hot-chorus list view; each pull calls fetchHot(true), the same
 * reset call the refresh button makes.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusHotRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ChorusHotFragment fragment;

	ChorusHotRefreshListener(ChorusHotFragment fragment) {
		this.fragment = fragment;
	}

	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.fetchHot(true);
	}
}
