/*
 * Detects the soft keyboard showing and hiding by measuring an activity's content view on each
 * global layout, and calls an abstract hook when the state flips. setListenerToRootView must come
 * first, because onGlobalLayout reads the activity it stores; removeListenerToRootView detaches
 * the listener and clears the activity.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LogUtils;

public abstract class SoftKeyboardShowHideListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	/**
	 * Last reported state, so each hook fires once per change and not on every layout.
	 */
	protected boolean isOpened = false;
	private Activity mTargetActivity;
	
	public SoftKeyboardShowHideListener()
	{
		isOpened = false;
	}
	
	public SoftKeyboardShowHideListener(boolean isOpened)
	{
		this.isOpened = isOpened;
	}
	
	public void setShown(boolean isOpened)
	{
		this.isOpened = isOpened;
	}
	
	public boolean isShown()
	{
		return isOpened;
	}

	public void setListenerToRootView(Activity activity)
	{
		mTargetActivity = activity;
		final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void removeListenerToRootView(Activity activity)
    {
		activity.getWindow().getDecorView().findViewById(android.R.id.content)
		.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		mTargetActivity = null;
    }
	
	@Override
	public void onGlobalLayout() 
	{
		final View activityRootView = mTargetActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		Rect rect = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(rect);
		DisplayMetrics dm = activityRootView.getResources().getDisplayMetrics();
		//比较Activity根布局与当前布局的大小  
		int heightDiff = activityRootView.getBottom() - rect.bottom;
		LogUtils.logInfo("keyboard", "onGlobalLayout hDiff=" + heightDiff + ", arm=" + (dm.density*100));
		
		if (heightDiff > dm.density*100)
		{
		    // 如果大于100规定的范围，我们就可以认为软键盘显示出来了  
			if (!isOpened)
			{
				isOpened = true;
				onSoftKeyboardShown();
			}
		}
		else
		{
			if (isOpened)
			{
				isOpened = false;
				onSoftKeyboardHidden();
			}
		}
	}

	public abstract void onSoftKeyboardShown();
	public abstract void onSoftKeyboardHidden();
}
