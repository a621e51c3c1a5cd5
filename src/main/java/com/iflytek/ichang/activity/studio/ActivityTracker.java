/*
 * Dialog callback for the low-gold dialog that ChallengeGoldCallback builds. Pressing the second
 * button (index 1, "继续挑战") restarts the sing-for-gold screen with clear-top from the held
 * callback's result activity.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ActivityTracker implements DialogCallback {
    final ChallengeGoldCallback callback;

    ActivityTracker(ChallengeGoldCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        if (which == 1) {
            SingForGoldActivity.startClearTop(callback.activity);
        }
    }
}
