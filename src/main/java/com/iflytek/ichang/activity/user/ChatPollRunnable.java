package com.iflytek.ichang.activity.user;

final class ChatPollRunnable implements Runnable
{
    final UserChatActivity activity;

    ChatPollRunnable(UserChatActivity userchatactivity)
    {
        activity = userchatactivity;
    }

    @Override
    public final void run()
    {
        // While panel 1 is shown, message 4 is sent after 300 ms with a null obj, which only
        // scrolls the list to the end.
        if(activity.chatView.isPanelShown(1)) {
            activity.uiHandler.sendEmptyMessageDelayed(4, 300L);
        }
    }
}
