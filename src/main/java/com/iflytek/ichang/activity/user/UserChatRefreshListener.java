/*
 * A pull on the chat list calls the activity's loadHistory with true, which is also the flag
 * LoadChatHistoryTask reads as scrollToBottom.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserChatRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final UserChatActivity activity;

    UserChatRefreshListener(UserChatActivity chatActivity)
    {
        activity = chatActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.loadHistory(true);
    }
}
