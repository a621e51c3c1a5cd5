/*
 * Runs CropImageActivity's UI steps on the given Looper, keyed by message code. The codes show the
 * loaded bitmap, show or dismiss a progress dialog, and show or hide the tip.
 */
package com.iflytek.ichang.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CropHandler extends Handler {

    final CropImageActivity activity;

    CropHandler(CropImageActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are ignored.
        if (!activity.isFinishing())
            switch (msg.what) {
                case 257:
                    activity.cropView.setImageBitmap(activity.bitmap);
                    // Code 257 queues code 260 on the activity's handler 200 ms later, so the tip
                    // appears shortly after the image is set.
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(260), 200);
                    break;
                case 258:
                    // Code 258 uses msg.obj as the dialog text, and the dialog is indeterminate
                    // and can't be cancelled.
                    activity.progressDialog = ProgressDialog.show(activity, "", (String) msg.obj, true, false);
                    break;
                case 259:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    break;
                case 260:
                    CropImageActivity.showTip(activity, activity);
                    break;
                case 261:
                    CropImageActivity.hideTip(activity, activity);
                    break;
            }
    }

}
