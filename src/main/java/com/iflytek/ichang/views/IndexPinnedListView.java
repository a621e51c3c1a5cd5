/*
 * Passes drawing, touch and size on to a FadeAnimator created on every setAdapter. The list draws
 * itself first and the animator draws on top.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带字母索引条的列表: 滑动时索引条淡入, 点击或拖动索引条跳到对应分组.
 * 适配器实现 SectionIndexer 时才显示分组字母.
 */
public class IndexPinnedListView extends ListView {

	FadeAnimator fadeAnimator;
	private final GestureDetector gestureDetector;

	public IndexPinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new IndexPinnedGestureListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A new animator is made for each adapter. If the view already has a size it is passed at
		// once; otherwise onSizeChanged supplies it later.
		fadeAnimator = new FadeAnimator(getContext(), this);
		if (getWidth() > 0) {
			fadeAnimator.setSize(getWidth(), getHeight());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (fadeAnimator != null) {
			fadeAnimator.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the animator consumes the event, the list neither scrolls nor feeds the gesture
		// detector; otherwise both the detector and the normal list handling get the event.
		if (fadeAnimator != null && fadeAnimator.onTouchEvent(ev)) {
			return true;
		}
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fadeAnimator != null) {
			fadeAnimator.setSize(w, h);
		}
	}
}
