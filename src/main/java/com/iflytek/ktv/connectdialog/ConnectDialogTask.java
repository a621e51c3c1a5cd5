/*
 * Checker that shows the TvConnectDialog held by RemoteDialogManager when RemoteController reports
 * no connection, creating the dialog the first time it is needed.
 */
package com.iflytek.ktv.connectdialog;

import android.app.Activity;

import com.iflytek.ichang.views.dialog.tvconnect.TvConnectDialog;
import com.iflytek.ktv.alljoyn.RemoteController;

final class ConnectDialogTask implements ConnectChecker {

    final RemoteDialogManager owner;
    final Activity activity;

    ConnectDialogTask(final RemoteDialogManager owner, final Activity mainActivity) {
        this.owner = owner;
        this.activity = mainActivity;
    }

    /**
     * 未连接时显示连接对话框
     */
    @Override
    public final void check() {
        // Records the activity on the owner even when already connected, so a later stop still
        // dismisses any dialog.
        this.owner.activity = activity;
        if(!RemoteController.getInstance().connected()) {
            if (this.owner.dialog == null && activity != null) {
                this.owner.dialog = new TvConnectDialog(activity);
            }

            // Skips showing when the dialog is already visible or the activity is finishing.
            if (this.owner.dialog != null && !this.owner.dialog.isShowing() && activity != null && !activity.isFinishing()) {
                this.owner.dialog.show();
            }
        }
    }
}
