/*
 * Pull-to-refresh wrapper whose refreshable content is a TouchListView subclass, laid out
 * vertically. It extends the library base only to forward two events to one optional listener.
 * Each vertical scroll change of the container passes its new offset to the listener, and each
 * reset passes a no-argument call. The four constructors pass straight through to the library.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

/**
 * 使用TouchListView作为内容视图的下拉刷新列表
 */
public class PullToRefreshSpecialListView extends PullToRefreshAdapterViewBase {

    /**
     * Optional; every callback site checks it for null first.
     */
    private h pullScrollListener;

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        // The wrapper gets a reference to this view, so the list and the pull container can reach
        // each other.
        TouchListView lv = new PullToRefreshSpecialListWrapper(this, context, attrs);
        // The standard list id lets list-based code locate this list by the usual id.
        lv.setId(android.R.id.list);
        lv.setVerticalScrollBarEnabled(false);
        return lv;
    }

    public PullToRefreshSpecialListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public PullToRefreshSpecialListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSpecialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSpecialListView(Context context) {
        super(context);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    /**
     * The listener is told the header offset while a pull moves it, and when the pull is over.
     */
    public final void setOnPullScrollListener(h listener) {
        pullScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is complete before the listener
        // sees t, the new vertical offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (pullScrollListener != null) {
            pullScrollListener.a(t);
        }
    }

    @Override
    protected void onReset() {
        // After the base class finishes its reset, the listener gets the no-argument call, which
        // marks the end of a pull.
        super.onReset();
        if (pullScrollListener != null) {
            pullScrollListener.a();
        }
    }
}
