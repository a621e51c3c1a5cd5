/*
 * Handles the report screen's prompt dialog: the button at position 0 closes the report screen,
 * while other buttons and cancelling do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * 提示框操作
 * 
 */
final class ReportListDialogListener implements DialogCallback {

    final ReportListActivity activity;

    ReportListDialogListener(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object object) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object object) {
        if (position == 0) {
            activity.finish();
        }

    }

}
