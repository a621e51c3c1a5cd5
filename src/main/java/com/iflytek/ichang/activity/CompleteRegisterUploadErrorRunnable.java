/*
 * Reports a failed avatar upload on the registration screen after dismissing its dialog. Status
 * -509 opens a message dialog with the black_user_remind text and one 知道了 button whose callbacks
 * do nothing; any other status shows an upload-failed toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class CompleteRegisterUploadErrorRunnable implements Runnable {
    final CompleteRegisterUploadListener parent;
    final int code;

    CompleteRegisterUploadErrorRunnable(CompleteRegisterUploadListener parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public void run() {
        parent.activity.dismissDialog();
        if (code == -509) {
            DialogHelper.showMessageDialog(null, parent.activity.getResources().getString(
                    R.string.black_user_remind), new String[]{"知道了"}, new EmptyDialogListener(this),
                    false, true, null);
        } else {
            ToastUtil.showShortToast(R.string.upload_avatar_failed);
        }
    }
}
