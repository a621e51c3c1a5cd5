/*
 * Runs chat UI updates on the handler's thread, chosen by message code. Code 1 refreshes the list,
 * 2 shows a message dialog built from R.string.linkSing, 3 dismisses it, and 4 appends an incoming
 * message and scrolls to the end.
 */
package com.iflytek.ichang.activity.user;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ttk.chang.R;

final class ChatHandler extends Handler{
    final UserChatActivity activity;

    ChatHandler(UserChatActivity chatActivity)
    {
        super();
        activity = chatActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1) {
            activity.messageAdapter.notifyDataSetChanged();
        } else
        if(message.what == 2) {
            // ChatKeyListener gets this handler so it can reach the activity to dismiss the dialog
            // and finish.
            activity.showMessageDialog(activity.getString(R.string.linkSing), false, 0).setOnKeyListener(new ChatKeyListener(this));
        } else
        if(message.what == 3) {
            activity.dismissDialog();
        } else
        if(message.what == 4) {
            MessageEntity messageEntity = (MessageEntity)message.obj;
            // A null obj or an entry already in the list (by equals) is skipped, but the list
            // still scrolls to its end; the empty code 4 posted by ChatPollRunnable relies on this
            // to only scroll.
            if(messageEntity != null && !activity.messages.contains(messageEntity)) {
                activity.messages.add(messageEntity);
                activity.messageAdapter.notifyDataSetChanged();
            }
            activity.listView.setSelection(activity.messages.size());
        }
    }
}
