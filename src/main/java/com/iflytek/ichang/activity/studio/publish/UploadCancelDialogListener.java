/*
 * Handles the cancel-upload confirm dialog. When button 1 is pressed and the activity is not
 * finishing, it closes the progress dialog, detaches the activity from UploadManager, deletes the
 * current work and its pending upload, reports RESULT_OK and finishes. Other buttons and
 * cancelling the dialog do nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class UploadCancelDialogListener implements DialogCallback
{
    final EditPlayBackGroundActivity activity;

    UploadCancelDialogListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra)
    {
        if (which == 1 && !this.activity.isFinishing())
        {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
            {
            	this.activity.progressDialog.dismiss();
            }
            // The activity is detached from UploadManager before the work and its upload are
            // deleted.
            UploadManager.getInstance().removeListener(this.activity);
            WorksManager.getInstance().deleteWork(this.activity.currentWorks, true);
            UploadManager.getInstance().deleteUpload(this.activity.currentWorks.workId, false);
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }
    

}
