/*
 * Retry button for ThreeWorksListFragment. It calls loadWorks(false), the same call the reload
 * listener makes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Listener for click on load retry.
 */
final class ThreeWorksRetryClickListener implements View.OnClickListener
{
	final ThreeWorksListFragment	fragment;

	ThreeWorksRetryClickListener(ThreeWorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.loadWorks(false);
	}
}
