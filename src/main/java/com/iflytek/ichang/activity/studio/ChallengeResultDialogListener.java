/*
 * Dialog callback for the challenge result screen that ignores cancel and any other button.
 * Pressing the button at index 1 starts the sing-for-gold screen via startClearTop from that
 * activity.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ChallengeResultDialogListener implements DialogCallback {
    final ChallengeResultActivity activity;

    ChallengeResultDialogListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        if (which == 1) {
            SingForGoldActivity.startClearTop(activity);
        }
    }
}
