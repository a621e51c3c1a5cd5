/*
 * Passes IM session events to the chat screen. Connection changes and incoming messages are posted
 * to uiHandler as codes 3, 2 and 4, so dialog and list changes happen on the handler's thread.
 * Send results set the matching list entry's msgAddress to 1 or 4 and post code 1 to redraw. A
 * changed peer profile replaces peerInfo and also posts 1.
 */
package com.iflytek.ichang.activity.user;

import android.os.Message;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.receiver.ImSessionListener;

import java.util.Iterator;

final class ChatReceiverListener implements ImSessionListener{

    final UserChatActivity activity;

    ChatReceiverListener(UserChatActivity chatActivity)
    {
        activity = chatActivity;
    }

    @Override
    public final void onConnectionChanged(boolean connected)
    {
        if(connected) {
            // ChatHandler dismisses the connection dialog on code 3 and shows it on code 2.
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            activity.uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onMessageReceived(MessageEntity messageEntity)
    {
        // The entity travels in obj so ChatHandler can check for null and duplicates before adding
        // it.
        Message message = Message.obtain();
        message.obj = messageEntity;
        message.what = 4;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void onMessageStatusChanged(boolean sent, MessageEntity messageEntity)
    {
        if(sent) {
            // Status changes for messages not in the list are ignored and post no refresh.
            if(activity.messages.contains(messageEntity)) {
                // The loop stops at the first entry equal to the reported one, so among equal
                // entries only the first is marked.
                Iterator iterator = activity.messages.iterator();
                do {
                    if(!iterator.hasNext()) {
                        break;
                    }
                    MessageEntity sentItem = (MessageEntity)iterator.next();
                    if(sentItem.equals(messageEntity)) {
                        sentItem.msgAddress = 1;
                        break;
                    }
                } while(true);
                activity.uiHandler.sendEmptyMessage(1);
                return;
            }
        } else
        if(activity.messages.contains(messageEntity)) {
            Iterator iterator = activity.messages.iterator();
            do {
                if(!iterator.hasNext()) {
                    break;
                }
                MessageEntity failedItem = (MessageEntity)iterator.next();
                if(failedItem.equals(messageEntity)) {
                    // Value 4 is what ChatItemClickListener looks for to reset a failed message on
                    // tap.
                    failedItem.msgAddress = 4;
                    break;
                }
            } while(true);
            activity.uiHandler.sendEmptyMessage(1);
            return;
        }
    }

    @Override
    public final void onUserInfoChanged(ImUserInfo userInfo)
    {
        // Only a profile not equal to the current peerInfo replaces it and triggers a redraw.
        if(!activity.peerInfo.equals(userInfo)) { 
            activity.peerInfo = userInfo;
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
