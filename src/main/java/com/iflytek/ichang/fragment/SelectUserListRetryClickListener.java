/*
 * Retry button for the user selection list. It calls loadUsers with the host activity's
 * application context and does not touch the page or the selection.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click listener for "retry" hint view.
 */
final class SelectUserListRetryClickListener implements View.OnClickListener
{
	final SelectUserListFragment	fragment;

	SelectUserListRetryClickListener(SelectUserListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadUsers(fragment.getHostActivity().getApplicationContext());
	}
}
