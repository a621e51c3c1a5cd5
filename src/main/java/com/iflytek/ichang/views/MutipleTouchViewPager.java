/*
 * A ViewPager that, when a child has turned off touch interception, turns it back on just for
 * multi-touch events, so gestures with several pointers can still reach the pager.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点触摸时暂时恢复事件拦截的ViewPager
 */
public class MutipleTouchViewPager extends ViewPager {
	/**
	 * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
	 */
	private boolean disallowIntercept = false;// 是否被禁止拦截事件

	public MutipleTouchViewPager(Context context) {
		super(context);
	}

	public MutipleTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// The flag is cleared only while this one event is dispatched and set again afterwards, so
		// the child's request holds for later events.
		if (ev.getPointerCount() > 1 && disallowIntercept) {
			requestDisallowInterceptTouchEvent(false);
			handled = super.dispatchTouchEvent(ev);
			requestDisallowInterceptTouchEvent(true);
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;

	}
}
