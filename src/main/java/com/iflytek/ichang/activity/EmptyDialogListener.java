/*
 * A dialog callback whose cancel and button handlers both do nothing, used by the -509 upload
 * error dialog so that dismissing it leaves the registration screen as it was.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class EmptyDialogListener implements DialogCallback {
    final CompleteRegisterUploadErrorRunnable parent;

    EmptyDialogListener(CompleteRegisterUploadErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCancelDialog(Dialog view, Object data) {
    }

    @Override
    public void onButtonClicked(Dialog view, int position, Object data) {
    }
}
