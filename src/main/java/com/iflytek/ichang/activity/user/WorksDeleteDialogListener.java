/*
 * Confirmation callback for deleting one work. Button 1 passes a one-element array holding the
 * work's uuid, with the list's responseListener, to handleResult; other buttons and cancel do
 * nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class WorksDeleteDialogListener implements DialogCallback{

        final AbsWorksListActivity activity;
        final WorksInfo worksInfo;

        WorksDeleteDialogListener(AbsWorksListActivity worksActivity, WorksInfo info)
        {
            activity = worksActivity;
            worksInfo = info;

        }

        @Override
        public final void onButtonClicked(Dialog dialog, int button, Object extra)
        {
            if(button == 1) {
                String uuids[] = { worksInfo.uuid };
                activity.handleResult(uuids, activity.responseListener);
            }
        }

        @Override
        public final void onCancelDialog(Dialog dialog, Object extra)
        {
        }
    }
