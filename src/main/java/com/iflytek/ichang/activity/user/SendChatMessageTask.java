/*
 * Sends one text message to the peer off the main thread. Afterwards it clears the input, appends
 * the returned entity and scrolls to the end.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.session.MessageSender;

final class SendChatMessageTask extends IChangAsyncTask
{
    final UserChatActivity activity;
    /**
     * Text fixed at creation; the input box is cleared only after sending finishes.
     */
    final String content;

    SendChatMessageTask(UserChatActivity chatActivity, String text)
    {
        super();
        activity = chatActivity;
        content = text;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        MessageSender.getInstance();
        // Sends in the background and hands the returned entity to the UI thread.
        return MessageSender.sendMessage(activity.peerInfo, 0, content);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        activity.chatView.setInputText("");
        // Added without a duplicate check; ChatReceiverListener later finds this entity by
        // equality to mark it sent or failed.
        activity.messages.add((MessageEntity) result);
        activity.messageAdapter.notifyDataSetChanged();
        activity.listView.setSelection(activity.messages.size());
    }
}
