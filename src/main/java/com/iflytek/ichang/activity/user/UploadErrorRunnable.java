/*
 * Handles a failed upload status once posted. If the activity is still alive, it dismisses the
 * progress dialog. It then shows a one-button message dialog for status -509, or a short
 * avatar-upload-failed toast for any other code.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class UploadErrorRunnable implements Runnable {
    final UploadCallback owner;
    final int code;

    UploadErrorRunnable(UploadCallback owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        // Checked again because the activity can start finishing between posting and running.
        if (!owner.activity.isFinishing()) {
            owner.activity.dismissDialog();
            if (this.code == -509) {
                DialogHelper.showMessageDialog(null, owner.activity.getResources().getString(R.string.black_user_remind), new String[]{"知道了"},
                        new ErrorDialogListener(this), false, true, null);
            } else {
                ToastUtil.showShortToast(R.string.upload_avatar_failed);
            }
        }
    }
}
