/*
 * Pull-to-refresh listener for the notification list. Each pull reloads the list through loadData
 * with the refresh flag set to true.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MessageNotificationPullListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MessageNotificationActivity activity;

    MessageNotificationPullListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadData(true);
	}
	
}
