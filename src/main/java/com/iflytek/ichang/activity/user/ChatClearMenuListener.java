/*
 * Handles the two-entry chat menu. Entry 0 opens the report screen for the peer user, entry 1
 * deletes that peer's stored messages and empties the visible list, and any other position does
 * nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.ItemClickCallback;

final class ChatClearMenuListener implements ItemClickCallback{
        final UserChatActivity activity;

        ChatClearMenuListener(UserChatActivity chatActivity)
        {
            activity = chatActivity;
        }

        @Override
        public final void onClickItem(View view, int position, Object data)
        {
            if(position == 0) {
                ReportListActivity.start(activity.context, "" + activity.peerInfo.userid, ReportTarget.user);
            } else
            if(position == 1) {
                // The store is emptied first, then the in-memory list is cleared and the adapter
                // is notified, so the view matches the now empty history.
                MessageGroup.deleteAll("" + activity.peerInfo.userid);
                activity.messages.clear();
                activity.messageAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
