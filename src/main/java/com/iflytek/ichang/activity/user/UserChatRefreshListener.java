package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserChatRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final UserChatActivity activity;

    UserChatRefreshListener(UserChatActivity userchatactivity)
    {
        activity = userchatactivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        activity.loadHistory(true);
    }
}
