/*
 * When the loading action completes, calls loadData(false) on TopicFragment, the same call
 * TopicRefreshClickListener makes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Reload listener.
 */
final class TopicReloadListener implements ActionListener
{
	final TopicFragment	fragment;

	TopicReloadListener(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		fragment.loadData(false);
	}
}
