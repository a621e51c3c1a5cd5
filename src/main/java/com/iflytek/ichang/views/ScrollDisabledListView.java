/*
 * Makes a ListView measure itself tall enough for every row, so an enclosing scroll container does
 * all the scrolling.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView: 高度展开到全部行, 放在 ScrollView 中使用.
 */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits in the size bits that MeasureSpec leaves below its mode bits, and
		// AT_MOST lets the list measure all its rows whatever height the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
