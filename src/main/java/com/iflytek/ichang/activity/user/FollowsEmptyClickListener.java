/*
 * Click handler that asks FollowsListActivity to refresh its list.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * Every click reloads the list through the owning activity; the clicked view is ignored.
 */
final class FollowsEmptyClickListener implements View.OnClickListener {
    /**
     * Screen whose list is reloaded on each click.
     */
    private final FollowsListActivity activity;

    FollowsEmptyClickListener(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshList();
    }
}
