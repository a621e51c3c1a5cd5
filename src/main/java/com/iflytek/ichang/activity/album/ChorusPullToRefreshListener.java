/*
 * Pull-to-refresh callback for the chorus ListView. Each pull calls loadPage(true), the same call
 * the load-more click makes, and the refresh view is ignored.
 */
package com.iflytek.ichang.activity.album;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusPullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ChorusListActivity activity;

    ChorusPullToRefreshListener(ChorusListActivity chorusListActivity) {
        activity = chorusListActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadPage(true);
    }
}
