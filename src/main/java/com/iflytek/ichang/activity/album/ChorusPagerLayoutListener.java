/*
 * Waits for the container's first layout, then attaches a fragment adapter over the activity's
 * pages and shows the stored selectedTab.
 */
package com.iflytek.ichang.activity.album;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;

final class ChorusPagerLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
{

	
	final ChorusShowActivity activity;
	
	ChorusPagerLayoutListener(ChorusShowActivity showActivity)
	{
		activity = showActivity;
	}
	
	@Override
	public void onGlobalLayout()
	{
		// Removing the listener first means the adapter is created once and not again on each
		// later layout pass.
		activity.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.viewPager.setAdapter(new PageFragmentAdapter(activity.getSupportFragmentManager(), activity.pages));
		activity.viewPager.setCurrentItem(activity.selectedTab);
	}
}
