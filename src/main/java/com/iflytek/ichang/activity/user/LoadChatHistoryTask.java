/*
 * Loads one page of stored chat history for the current peer in the background and merges it into
 * the top of the visible list. The page counter lives on the activity and moves on only after a
 * successful load, so each later call reads the next page. onRefreshComplete ends the pull gesture
 * in every outcome.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;

final class LoadChatHistoryTask extends IChangAsyncTask
{
    final UserChatActivity activity;
    /**
     * Set in doInBackground and read in onPostExecute; null means no page came back.
     */
    List<MessageEntity> messages;
    final boolean scrollToBottom;
    
    LoadChatHistoryTask(UserChatActivity chatActivity, boolean scrollDown)
    {
        super();
        activity = chatActivity;
        scrollToBottom = scrollDown;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        GuestbookMessageCounter.clearGroupMessages("" + activity.peerInfo.userid);
        messages = MessageGroup.getGroupDatas(activity.page, "" + activity.peerInfo.userid);
        return messages != null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean loaded = (Boolean)result;
        activity.refreshList.onRefreshComplete();
        if(loaded.booleanValue()) {
            activity.page++;
            MessageEntity messageEntity;
            // Each new entry goes in at index 0, so the page is reversed: a page [a, b, c] becomes
            // [c, b, a, existing...]. Entries already present are skipped.
            for(Iterator<MessageEntity> iterator = messages.iterator(); iterator.hasNext(); ) {
                messageEntity = iterator.next();
                if(!activity.messages.contains(messageEntity)) {
                    activity.messages.add(0, messageEntity);
                }
            }
            // When scrollToBottom is false the list jumps to its last row; when true the selection
            // is left where it was.
            if(!scrollToBottom) {
                activity.messageAdapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.messages.size());
            } else {
                activity.messageAdapter.notifyDataSetChanged();
            }
        } else if(scrollToBottom) {
            // Only a call with scrollToBottom true reports that no records remain; otherwise an
            // empty result stays silent.
            ToastUtil.showShortToast("没有记录了!");
            return;
        }
    }
}
