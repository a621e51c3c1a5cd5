/*
 * Pull-to-refresh handler for TopicFragment. It calls loadData(true), the same call
 * TopicLoadClickListener makes to reload from the start.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refresh listener for list view.
 */
final class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final TopicFragment	fragment;

	TopicRefreshListener(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		fragment.loadData(true);
	}
}
