/*
 * Ends a pull-to-refresh gesture on a ListView by asking the owning cover-list fragment to
 * refresh, passing true.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 封面刷新事件
 */
final class AbsCoverListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final AbsCoverListFragment fragment;

	AbsCoverListRefreshListener(AbsCoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refresh(true);
	}
}
