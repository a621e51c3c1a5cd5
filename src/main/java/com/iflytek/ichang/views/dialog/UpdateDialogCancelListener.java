/*
 * Cancel listener for the update dialog that completes the pending download task, ignoring which
 * dialog was cancelled.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final UpdateDialog dialog;

    UpdateDialogCancelListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        UpdateDialog.cancelDownloadTask();
    }
}
