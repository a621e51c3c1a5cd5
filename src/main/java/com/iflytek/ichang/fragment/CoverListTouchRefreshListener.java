/*
 * On a pull refresh of the cover list, swiping between host pages is disabled and the fragment
 * reloads with loadData(true).
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.views.TouchListView;

/**
 * 新表封面刷新事件
 * 
 */
final class CoverListTouchRefreshListener implements PullToRefreshBase.OnRefreshListener<TouchListView> {
	final CoverListFragment fragment;

	CoverListTouchRefreshListener(CoverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<TouchListView> refreshView) {
		// CoverListResultCallback re-enables the swipe when the response arrives.
		if ((fragment.getHostActivity() instanceof HostTagActivity)) {
			((HostTagActivity) fragment.getHostActivity()).getViewPager().setSwipeEnabled(false);
		}
		fragment.loadData(true);
	}
}
