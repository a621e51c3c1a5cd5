/*
 * Retry action for the follows list. It turns off pull-to-refresh while reloading, shows the
 * loading state and requests the list again; a page-1 reply turns pulling back on.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class FollowsRetryListener implements ActionListener {
    final FollowsListActivity activity;

    FollowsRetryListener(FollowsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onComplete() {
		activity.pullRefreshList.setPullToRefreshEnabled(false);
		activity.showLoadingState();
		activity.requestList();
	}

}
