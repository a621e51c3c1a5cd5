/*
 * Lets touches that land between or beyond this horizontal list's children reach the views behind
 * it.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 跨过ListView空白区域来触发行为。
 * 
 */
public class TouchThroughBlankAreaHorizontalListView extends HorizontalListView {

	public TouchThroughBlankAreaHorizontalListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev == null) {
			return super.dispatchTouchEvent(ev);
		}
		// When getChildIndex gives -1 for the point, false is returned so the event stays
		// unconsumed here.
		if (getChildIndex((int) ev.getX(), (int) ev.getY()) == -1) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
