package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click listener that loads data without clearing the list.
 */
final class TopicRefreshClickListener implements View.OnClickListener
{
	/**
	 * Loads the next topics while keeping the current list.
	 */
	final TopicFragment	fragment;

	TopicRefreshClickListener(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadData(false);
	}
}
