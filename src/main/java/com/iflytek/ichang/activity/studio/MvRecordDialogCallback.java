/*
 * Back-key listener for a dialog that closes nothing itself and instead asks the recording screen
 * to show its exit confirmation dialog.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.BackPressListener;

/**
 * 返回键处理
 */
final class MvRecordDialogCallback implements BackPressListener {
    final MvRecordActivity activity;

    MvRecordDialogCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void onBackPressed() {
        activity.showExitConfirmDialog();
    }
}
