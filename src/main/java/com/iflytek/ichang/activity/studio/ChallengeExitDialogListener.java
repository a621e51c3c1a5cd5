/*
 * Exit-dialog callback for the challenge result screen. Only the second button (index 1) acts,
 * restarting the sing-for-gold screen with clear-top from the result activity; cancel is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ChallengeExitDialogListener implements DialogCallback {
    final ChallengeResultActivity activity;

    ChallengeExitDialogListener(ChallengeResultActivity activity) {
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
