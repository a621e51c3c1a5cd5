package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click listener that reloads data from the start.
 */
final class TopicLoadClickListener implements View.OnClickListener
{
	/**
	 * Loads topics from the start; the list is cleared when the reply arrives.
	 */
	final TopicFragment	fragment;

	TopicLoadClickListener(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadData(true);
	}
}
