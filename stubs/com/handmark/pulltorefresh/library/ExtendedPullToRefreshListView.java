/*
 * Stands for the extra members the app's modified PullToRefreshListView had over PullToRefresh
 * 2.1.1: a pull-offset listener (h), a pre-pull check (i), hiding the header loading layout for
 * screens whose own header stretches with the pull, and a refresh started from code (setRefreshing)
 * reaching the refresh listener as a pulled one does.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedPullToRefreshListView extends PullToRefreshListView {

	private h pullScrollListener;
	private i pullCheck;

	public ExtendedPullToRefreshListView(Context context) {
		super(context);
	}

	public ExtendedPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public ExtendedPullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public final void setOnPullScrollListener(h listener) {
		pullScrollListener = listener;
	}

	public final void setPullCheck(i check) {
		pullCheck = check;
	}

	/** The header still moves with the pull, but draws nothing. */
	public final void hideHeaderLoadingLayout() {
		getHeaderLayout().setAlpha(0f);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (pullScrollListener != null) {
			pullScrollListener.a(t);
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		if (pullScrollListener != null) {
			pullScrollListener.a();
		}
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		callListenerForManualRefresh(this);
	}

	/** 2.1.1 tells the refresh listener only of a pulled refresh; the app's copy told it of setRefreshing() too. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void callListenerForManualRefresh(PullToRefreshBase view) {
		if (view.getState() != State.MANUAL_REFRESHING) {
			return;
		}
		try {
			java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			Object listener = field.get(view);
			if (listener != null) {
				((OnRefreshListener) listener).onRefresh(view);
				return;
			}
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			listener = field.get(view);
			if (listener != null) {
				((OnRefreshListener2) listener).onPullDownToRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		return (pullCheck == null || !pullCheck.a()) && super.isReadyForPullStart();
	}
}
