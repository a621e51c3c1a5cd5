/*
 * Handles the dialog shown for status -105. Any click or cancel frees the shared dialog slot, and
 * a which value of 1 clears the current user and starts login.
 */
package com.iflytek.ichang.http;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogCallback;

 final class ReloginDialogListener implements DialogCallback {
    final PooledStatusRunnable dispatcher;

    ReloginDialogListener(PooledStatusRunnable dispatcher) {
        this.dispatcher = dispatcher;

    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object tag) {
        ResponseHandler.progressDialog = null;
        // Only which == 1 triggers logout and login; any other value just closes the dialog.
        if (1 == which) {
            UserManager.getInstance().clearCurUser();
            UserManager.getInstance().login();
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        ResponseHandler.progressDialog = null;
    }

}
