package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * 封面刷新事件
 */
final class AbsCoverListRefreshListener implements m<ListView> {
	/**
	 * Pull-down always refreshes from the start.
	 */
	final AbsCoverListFragment fragment;

	AbsCoverListRefreshListener(AbsCoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(PullToRefreshBase<ListView> paramPullToRefreshListView) {
		fragment.refresh(true);
	}
}
