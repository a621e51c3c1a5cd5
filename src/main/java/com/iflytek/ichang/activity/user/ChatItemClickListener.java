package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;

final class ChatItemClickListener implements android.widget.AdapterView.OnItemClickListener{

        final UserChatActivity activity;

        ChatItemClickListener(UserChatActivity userchatactivity)
        {
            activity = userchatactivity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            MessageEntity messageentity =(MessageEntity)activity.messages.get(i);
            // State 4 marks a failed send. Tapping it resets the state to 0 and stores the change.
            if(messageentity.msgAddress.intValue() == 4) {
                messageentity.msgAddress = 0;
                MessageSender.getInstance();
                MessageSender.updateMessage(messageentity);
                activity.messageAdapter.notifyDataSetChanged();
            } else if(messageentity.msgType.intValue() == 2) {
                InviteKroomInfo invitekroominfo = JsonUtils.parseObject(messageentity.message, InviteKroomInfo.class);
                if(invitekroominfo != null) {
                    activity.getAuthorityManager().enterRoom(invitekroominfo);
                }
            }
        }
    }
