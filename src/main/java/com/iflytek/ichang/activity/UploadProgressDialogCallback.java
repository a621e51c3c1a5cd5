/*
 * Callback for the -509 dialog that UploadProgressRunnable shows; it holds that runnable as owner,
 * and neither its button handler nor its cancel handler takes any action.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class UploadProgressDialogCallback implements DialogCallback {
    final UploadProgressRunnable owner;

    UploadProgressDialogCallback(UploadProgressRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {

    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {

    }
}
