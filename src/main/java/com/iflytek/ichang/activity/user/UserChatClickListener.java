package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.DialogUtils;

final class UserChatClickListener implements android.view.View.OnClickListener{

        final UserChatActivity activity;

        UserChatClickListener(UserChatActivity userchatactivity)
        {
            activity = userchatactivity;
        }

        @Override
        public final void onClick(View view)
        {
            // The right button opens a two-item menu, and the left button behaves like back.
            if(view == activity.rightButton) {
                DialogUtils.showStringIdsDialog(new int[] {
                    2131231067, 2131231068
                }, activity.createChatCallback(), null);
            } else if(view == activity.leftButton) {
                activity.onBackPressed();
            }
        }
    }
