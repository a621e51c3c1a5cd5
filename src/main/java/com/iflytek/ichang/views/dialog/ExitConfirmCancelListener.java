/*
 * Cancel listener for the upgrade progress dialog that asks whether to abandon the upgrade and
 * passes the answer to UpdateConfirmCallback.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

final class ExitConfirmCancelListener implements DialogInterface.OnCancelListener {
    final UpdateDialog dialog;

    ExitConfirmCancelListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        // Acts only when called with a null interface; the prompt it opens is kept in
        // confirmDialog.
        if (di == null) {
            this.dialog.confirmDialog = DialogHelper.showMessageDialog("提示", "确定取消升级?",
                    new String[]{"确定", "取消"}, new UpdateConfirmCallback(this.dialog), false, true, null);
        }
    }
}
