/*
 * Dialog callback whose buttons either exit the app or restart it through the application
 * instance; cancelling the dialog does nothing.
 */
package com.iflytek.ichang.service;

import android.app.Dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;

final class DialogClickListener implements DialogCallback {
    final AppService.DataChangeReceiver receiver;

    DialogClickListener(AppService.DataChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onCancelDialog(Dialog mold, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog mold, int which, Object tag) {
        // Button index 0 exits and index 1 restarts; any other index falls through and the click
        // is ignored.
        if (which == 0) {
            CommonUtils.exitApp();
        } else if (which == 1) {
            CommonUtils.restartApp(IchangApplication.getInstance());
        }
    }
}
