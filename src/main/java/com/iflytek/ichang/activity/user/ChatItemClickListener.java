/*
 * Reacts to a tap on a chat row. A message whose msgAddress is 4 is reset to 0, passed to
 * MessageSender.updateMessage and redrawn; otherwise a message of type 2 is parsed as a room
 * invitation and entered through the activity's authority manager.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;

final class ChatItemClickListener implements android.widget.AdapterView.OnItemClickListener{

        final UserChatActivity activity;

        ChatItemClickListener(UserChatActivity chatActivity)
        {
            activity = chatActivity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            MessageEntity messageEntity =(MessageEntity)activity.messages.get(position);
            // ChatReceiverListener sets msgAddress to 4 when a send fails, so this branch acts
            // only on failed messages.
            if(messageEntity.msgAddress.intValue() == 4) {
                messageEntity.msgAddress = 0;
                MessageSender.getInstance();
                MessageSender.updateMessage(messageEntity);
                activity.messageAdapter.notifyDataSetChanged();
            } else if(messageEntity.msgType.intValue() == 2) {
                // If parsing gives null, the tap has no effect.
                InviteKroomInfo inviteInfo = JsonUtils.parseObject(messageEntity.message, InviteKroomInfo.class);
                if(inviteInfo != null) {
                    activity.getAuthorityManager().enterRoom(inviteInfo);
                }
            }
        }
    }
