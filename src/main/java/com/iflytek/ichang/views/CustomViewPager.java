package com.iflytek.ichang.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager with swiping off by default. While swipeEnabled is false, both touch handlers return
 * false without calling ViewPager, so touches are left to other views. Pages can still be changed
 * in code. setSwipeEnabled turns finger paging on.
 */
public class CustomViewPager extends ViewPager
{
	private boolean swipeEnabled = false;
	
	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return swipeEnabled ? super.onTouchEvent(ev) : false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}
	
	public final void setSwipeEnabled(boolean enabled)
	{
		swipeEnabled = enabled;
	}
	
	public final boolean isSwipeEnabled()
	{
		return swipeEnabled;
	}
}
