package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.session.MessageSender;

final class SendChatMessageTask extends IChangAsyncTask
{
    final UserChatActivity activity;
    final String content;

    SendChatMessageTask(UserChatActivity chatActivity, String s)
    {
        super();
        activity = chatActivity;
        content = s;
    }

    @Override
    protected final Object doInBackground(Object obj[])
    {
        MessageSender.getInstance();
        // Sends in the background and hands the returned entity to the UI thread.
        MessageEntity message=MessageSender.sendMessage(activity.peerInfo, 0, content);
        return message;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Clears the input and scrolls to the newest message on the UI thread.
        activity.chatView.setInputText("");
        activity.messages.add((MessageEntity) obj);
        activity.messageAdapter.notifyDataSetChanged();
        activity.listView.setSelection(activity.messages.size());
    }
}
