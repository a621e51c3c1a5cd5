/*
 * Handles title bar clicks on the chat screen: the right button opens a report/clear menu answered
 * by createChatCallback's callback, and the left one acts as back.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ttk.chang.R;

final class UserChatClickListener implements android.view.View.OnClickListener{

        final UserChatActivity activity;

        UserChatClickListener(UserChatActivity chatActivity)
        {
            activity = chatActivity;
        }

        @Override
        public final void onClick(View view)
        {
            if(view == activity.rightButton) {
                // Entry order, report then clear, matches positions 0 and 1 as
                // ChatClearMenuListener reads them.
                DialogUtils.showStringIdsDialog(new int[] {
                    R.string.report_message, R.string.clear_message
                }, activity.createChatCallback(), null);
            } else if(view == activity.leftButton) {
                activity.onBackPressed();
            }
        }
    }
