package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserChatRefreshListener implements com.handmark.pulltorefresh.library.m<ListView>{

    final UserChatActivity activity;

    UserChatRefreshListener(UserChatActivity userchatactivity)
    {
        activity = userchatactivity;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        UserChatActivity.access$1900(activity);
    }
}
