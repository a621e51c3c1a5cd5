/*
 * Pull-to-refresh handler for WorksListFragment. It calls refresh and then loadWorks, and the raw
 * OnRefreshListener type lets it accept any PullToRefreshBase.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Listener for list refresh.
 */
final class WorksListRefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final WorksListFragment	fragment;

	WorksListRefreshListener(WorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		// Refresh for it
		fragment.refresh();
		fragment.loadWorks();
	}
}
