package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserTaskRefreshListener implements com.handmark.pulltorefresh.library.m<ListView>{

    final UserTaskActivity activity;

    UserTaskRefreshListener(UserTaskActivity usertaskactivity)
    {
        activity = usertaskactivity;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        // A pull-to-refresh runs the same reload as the click listener.
        UserTaskActivity.access$1400(activity);
    }
}
