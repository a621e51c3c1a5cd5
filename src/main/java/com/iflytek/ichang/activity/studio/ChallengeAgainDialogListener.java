/*
 * Dialog callback on the challenge result screen that acts only on button 1. Any other button, or
 * a cancel, leaves the user on the result screen.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class ChallengeAgainDialogListener implements DialogCallback {
    /**
     * Result screen used as the context for starting the next screen.
     */
    final ChallengeResultActivity activity;

    ChallengeAgainDialogListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        // Button 1 records the JB008 analytics event before returning to the sing-for-gold screen.
        if (which == 1) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JB008");
            SingForGoldActivity.startClearTop(activity);
        }
    }
}
