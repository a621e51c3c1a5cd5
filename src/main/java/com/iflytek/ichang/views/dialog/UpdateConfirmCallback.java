/*
 * Answers the abandon-upgrade prompt. The first button cancels the download task and exits the app
 * on a forced update; the other button opens a fresh progress dialog. Dismissing the prompt also
 * cancels the download task.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

final class UpdateConfirmCallback implements DialogCallback {
    final UpdateDialog dialog;

    UpdateConfirmCallback(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object object) {
        UpdateDialog.cancelDownloadTask();
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object object) {
        if (which == 0) {
            UpdateDialog.cancelDownloadTask();
            // Records the choice on the update dialog.
            this.dialog.upgradeCancelled = true;
            if (this.dialog.forceUpdate) {
                UpdateDialog.exitApp();
            }
        } else {
            // A new progress dialog replaces the old one, with the same cancel prompt wired again.
            this.dialog.progressDialog = new PercentProgressDialog(this.dialog.getContext());
            this.dialog.progressDialog.setOnCancelListener(this.dialog.createCancelListener());
            this.dialog.progressDialog.initProgressMax();
            this.dialog.progressDialog.setCanceledOnTouchOutside(false);
            this.dialog.progressDialog.show();
        }
    }
}
