/*
 * Pull-to-refresh on the task list reloads status through
 * UserTaskActivity.loadStatusShowingFooter, the same path a click takes in UserTaskClickListener.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserTaskRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final UserTaskActivity activity;

    UserTaskRefreshListener(UserTaskActivity taskActivity)
    {
        activity = taskActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        UserTaskActivity.loadStatusShowingFooter(activity);
    }
}
