/*
 * AutoScrollListView that keeps every listener passed to setOnScrollListener, although ListView
 * itself keeps only the last one. dispatchScroll and dispatchScrollStateChanged forward an event
 * to each kept listener except those the caller names, so the listener ListView calls directly can
 * be excluded and not called twice.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomScrollListView extends AutoScrollListView {
	
	/**
	 * Never cleared. A null passed in is stored too but skipped during dispatch.
	 */
	protected List<OnScrollListener> scrollListeners= new ArrayList<OnScrollListener>();
	
	public CustomScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		super.setOnScrollListener(listener);
		// A listener passed again is not added twice. A replaced listener stays in the list and
		// keeps receiving dispatched events.
		if (!scrollListeners.contains(listener)) {
			scrollListeners.add(listener);
		}
	}
	
	/**
	 * 分发滚动事件，调用者可传入要排除的监听对象以免重复回调
	 * */
	public final void dispatchScroll(int firstVisibleItem,
			int visibleItemCount, int totalItemCount, OnScrollListener... 
			exceptListeners) {
		// Exclusion uses List.contains, so listeners are matched with equals.
		List<OnScrollListener> exceptList = new ArrayList<OnScrollListener>();
		if (EmptyUtils.isNotEmpty(exceptListeners)) {
			exceptList.addAll(Arrays.asList(exceptListeners));
		}
		if (EmptyUtils.isNotEmpty(scrollListeners)) {
			// If a listener calls setOnScrollListener during dispatch, the list changes under this
			// iterator and ArrayList throws ConcurrentModificationException.
			for (OnScrollListener listener:scrollListeners) {
				if (listener!=null && !exceptList.contains(listener)) {
					listener.onScroll(CustomScrollListView.this, firstVisibleItem, 
							visibleItemCount, totalItemCount);
				}
			}
		}
	}
	
	/**
	 * 分发滚动状态改变的事件，调用者可传入要排除的监听对象以免重复回调
	 * */
	public final void dispatchScrollStateChanged(int scrollState, 
			OnScrollListener... exceptListeners) {
		List<OnScrollListener> exceptList = new ArrayList<OnScrollListener>();
		if (EmptyUtils.isNotEmpty(exceptListeners)) {
			exceptList.addAll(Arrays.asList(exceptListeners));
		}
		if (EmptyUtils.isNotEmpty(scrollListeners)) {
			for (OnScrollListener listener:scrollListeners) {
				if (listener!=null && !exceptList.contains(listener)) {
					listener.onScrollStateChanged(CustomScrollListView.this, scrollState);
				}
			}
		}
	}
}
