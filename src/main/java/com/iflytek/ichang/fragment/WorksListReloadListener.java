/*
 * When the loading action completes, calls loadWorks without calling refresh first, unlike the
 * click and pull-to-refresh listeners.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Listener for reload clicked.
 */
final class WorksListReloadListener implements ActionListener
{
	final WorksListFragment	fragment;

	WorksListReloadListener(WorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		// Reload
		fragment.loadWorks();
	}
}
