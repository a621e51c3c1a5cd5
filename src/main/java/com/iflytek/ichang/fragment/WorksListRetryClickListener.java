/*
 * Retry button for WorksListFragment. It calls loadWorks without refresh, like the reload
 * listener.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click listener for "retry" hint view.
 */
final class WorksListRetryClickListener implements View.OnClickListener
{
	final WorksListFragment	fragment;

	WorksListRetryClickListener(WorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadWorks();
	}
}
