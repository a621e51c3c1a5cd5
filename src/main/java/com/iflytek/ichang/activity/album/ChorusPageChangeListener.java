/*
 * Keeps a tab strip in step with a ViewPager. On page selection it logs an analytics event for
 * positions 0 to 2, stores the index in selectedTab and highlights that tab. While the pager
 * scrolls, it moves the tab container along with the drag, and lastPage keeps the previous
 * position between scroll callbacks.
 */
package com.iflytek.ichang.activity.album;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ChorusPageChangeListener
	implements ViewPager.OnPageChangeListener
{

	
	final ChorusShowActivity activity;
	private int lastPage;
	
	ChorusPageChangeListener(ChorusShowActivity showActivity)
	{
		activity = showActivity;
		lastPage = 0;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Positions above 2 log no event but still update the selection.
		switch (position)
		{
		case 0:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "HC_002");
			break;

		case 1:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "HC_006");
			break;

		case 2:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "HC_009");
			break;
		}
		activity.selectedTab = position;
		activity.highlightTab(position);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// The scroll step for one page is a third of the container width.
		ViewUtil.scrollWithFling(activity.container, lastPage, position, positionOffset, activity.container.getWidth() / 3);
		lastPage = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
