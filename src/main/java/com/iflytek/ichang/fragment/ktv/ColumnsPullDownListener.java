/*
 * Because the page is reset first, ColumnsResultCallback sees page 1, stops the pull indicator and
 * clears the old entries before it adds the new ones.
 */
package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler: resets the page before loading columns again.
 */
final class ColumnsPullDownListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final KtvColumnsFragment fragment;

    ColumnsPullDownListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset must come before loadColumns so the request and its callback both see page 1.
        KtvColumnsFragment.resetPage(this.fragment);
        this.fragment.loadColumns();
    }
}
