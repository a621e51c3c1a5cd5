package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click listener for refresh hint view.
 */
final class SelectUserListRefreshClickListener implements View.OnClickListener
{
	/**
	 * Shows the list, clears the selection state, then reloads from the start.
	 */
	final SelectUserListFragment	fragment;

	SelectUserListRefreshClickListener(SelectUserListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Show list and reload
		fragment.showList();
		fragment.refreshSelection();
		fragment.loadUsers(fragment.getHostActivity().getApplicationContext());
	}
}
