/*
 * Click handler that reloads the task screen's status through the static loadStatusShowingFooter,
 * the same call the pull-to-refresh listener makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class UserTaskClickListener implements android.view.View.OnClickListener{

        final UserTaskActivity activity;

        UserTaskClickListener(UserTaskActivity taskActivity)
        {
            activity = taskActivity;
        }

        @Override
        public final void onClick(View view)
        {
            UserTaskActivity.loadStatusShowingFooter(activity);
        }
    }
