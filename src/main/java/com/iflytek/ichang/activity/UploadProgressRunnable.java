/*
 * Runs on the activity's mainHandler with the status reported by ActivityUploadCallback.onStatus,
 * closing the progress dialog first.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class UploadProgressRunnable implements Runnable {
    final ActivityUploadCallback owner;
    /**
     * The upload status code; only -509 gets the black_user_remind dialog, and every other value
     * is reported as a failed avatar upload.
     */
    final int index;

    UploadProgressRunnable(ActivityUploadCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.activity.dismissDialog();
        if (index == -509) {
            DialogHelper.showMessageDialog(null, owner.activity.getResources().getString(R.string.black_user_remind),
                new String[] { "\u77e5\u9053\u4e86" }, new UploadProgressDialogCallback(
                    this), false, true, null);
            return;
        } else {
            ToastUtil.showShortToast(R.string.upload_avatar_failed);
            return;
        }
    }
}
