/*
 * Reloads works for ThreeWorksListFragment when the loading action completes. It calls
 * loadWorks(false), the same call the retry click listener makes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Listener for loading retry.
 */
final class ThreeWorksReloadListener implements ActionListener
{
	final ThreeWorksListFragment	fragment;

	ThreeWorksReloadListener(ThreeWorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		fragment.loadWorks(false);
	}
}
