/*
 * Turns a pull-to-refresh gesture on the list into ActivityListActivity.refreshData(false) and
 * keeps no state besides that activity.
 */
package com.iflytek.ichang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ActivityListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ActivityListActivity activity;

    ActivityListPullRefreshListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.refreshData(false);
    }
}
