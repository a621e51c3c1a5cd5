package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Reports the selected comment once the user confirms.
 */
final class DynamicDeleteDialogListener implements DialogCallback {
    final DynamicDetailActivity activity;

    DynamicDeleteDialogListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Only button 1 triggers the report. The selected comment is read when the button is
        // pressed.
        if (button == 1) {
            activity.reportComment(activity.replyTarget);
        }
    }
}
