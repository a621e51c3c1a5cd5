/*
 * Callback for the message dialog that UploadErrorRunnable shows for status -509. It takes no
 * action on cancel or on any button press.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ErrorDialogListener implements DialogCallback {
    final UploadErrorRunnable owner;

    ErrorDialogListener(UploadErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object arg) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int position, Object arg) {
    }
}
