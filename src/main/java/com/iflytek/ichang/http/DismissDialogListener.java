/*
 * Frees the shared static dialog slot when the plain message dialog is closed.
 */
package com.iflytek.ichang.http;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

 final class DismissDialogListener implements DialogCallback {
    final PooledStatusRunnable dispatcher;

     DismissDialogListener(PooledStatusRunnable dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object tag) {
        // A click or a cancel both reset the slot. PooledStatusRunnable shows a new status dialog
        // only while this field is null.
        ResponseHandler.progressDialog = null;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        ResponseHandler.progressDialog = null;
    }
}
