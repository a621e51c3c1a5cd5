/*
 * Button handler for the recording screen's dialog. Button 0 closes the screen. Any other button
 * keeps it open: it shows the loading dialog again while the video is not ready, or else clears
 * the screen's dialog reference.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * 对话框按钮处理
 */
final class MvRecordDialogListener implements DialogCallback {
    final MvRecordActivity activity;

    MvRecordDialogListener(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void onButtonClicked(Dialog dialog, int which, Object tag) {
        if (which == 0) {
            activity.finish();
        } else {
            if (!activity.videoReady) {
                activity.showLoadingDialog();
            } else {
                activity.dialog = null;
            }
        }

    }

    public final void onCancelDialog(Dialog dialog, Object tag) {
        activity.dialog = null;
    }
}
