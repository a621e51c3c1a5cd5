/*
 * Click handler that retries loading the follows list. It disables pull-to-refresh, shows the
 * loading state and then requests the list again, in that order.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class FollowsListClickListener implements View.OnClickListener {
    final FollowsListActivity activity;

    FollowsListClickListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pullRefreshList.setPullToRefreshEnabled(false);
        this.activity.showLoadingState();
        this.activity.requestList();
    }
}
