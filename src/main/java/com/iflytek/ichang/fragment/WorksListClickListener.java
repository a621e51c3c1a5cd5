/*
 * On click, resets WorksListFragment with refresh and then calls loadWorks, the same order the
 * pull-to-refresh listener uses.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Listener for clicking to load works.
 */
final class WorksListClickListener implements View.OnClickListener
{
	final WorksListFragment	fragment;

	WorksListClickListener(WorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.refresh();
		fragment.loadWorks();
	}
}
