/*
 * Pull-to-refresh handler for the user selection list. It calls refreshSelection and then reloads
 * users through loadUsers with the host activity's application context.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SelectUserListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final SelectUserListFragment	fragment;

	SelectUserListRefreshListener(SelectUserListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		fragment.refreshSelection();
		fragment.loadUsers(fragment.getHostActivity().getApplicationContext());
	}
}
