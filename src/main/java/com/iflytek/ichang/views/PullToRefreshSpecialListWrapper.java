/*
 * Inner list of a pull-to-refresh view. Empty-view calls made on this list go to the outer view,
 * and setEmptyViewInternal reaches the list's own empty-view handling.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * The list view inside a PullToRefreshSpecialListView, extending
 * TouchListView
 *
 */
public final class PullToRefreshSpecialListWrapper extends TouchListView implements EmptyViewMethodAccessor {

    final PullToRefreshSpecialListView pullToRefreshView;

    public PullToRefreshSpecialListWrapper(PullToRefreshSpecialListView view, Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshView = view;
    }

    @Override
    public final void setEmptyView(View view) {
        pullToRefreshView.setEmptyView(view);
    }

    @Override
    public final void setEmptyViewInternal(View view) {
        // The only path from this class to ListView's own setEmptyView.
        super.setEmptyView(view);
    }

    public final PullToRefreshAdapterViewBase<?> getPullToRefreshView() {
        return pullToRefreshView;
    }
}
