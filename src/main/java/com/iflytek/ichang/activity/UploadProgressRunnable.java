package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Upload failure handler. It dismisses the progress dialog, then shows a dialog for -509 or a
 * toast for any other status.
 */
final class UploadProgressRunnable implements Runnable {
    final ActivityUploadCallback owner;
    final int index;

    UploadProgressRunnable(ActivityUploadCallback activityuploadcallback, int i) {
        owner = activityuploadcallback;
        index = i;
    }

    @Override
    public final void run() {
        owner.activity.dismissDialog();
        if (index == -509) {
            DialogHelper.showMessageDialog(null, owner.activity.getResources().getString(2131231058),
                new String[] { "\u77e5\u9053\u4e86" }, new UploadProgressDialogCallback(
                    this), false, true, null);
            return;
        } else {
            ToastUtil.showShortToast(2131230932);
            return;
        }
    }
}
