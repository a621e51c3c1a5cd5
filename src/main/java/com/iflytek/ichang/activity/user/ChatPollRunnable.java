package com.iflytek.ichang.activity.user;

final class ChatPollRunnable implements Runnable
{
    final UserChatActivity activity;

    ChatPollRunnable(UserChatActivity chatActivity)
    {
        activity = chatActivity;
    }

    @Override
    public final void run()
    {
        // When the keyboard closes onto the emoji panel, message 4 is sent after 300 ms, which only
        // scrolls the list to the end.
        if(activity.chatView.handleInputMode(1)) {
            activity.uiHandler.sendEmptyMessageDelayed(4, 300L);
        }
    }
}
