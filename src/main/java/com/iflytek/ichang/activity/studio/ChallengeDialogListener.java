/*
 * Dialog callback owned by a RecommendUserCallback. The first button (index 0) restarts the
 * sing-for-gold screen, the second (index 1) asks the callback's activity to request peer info,
 * and dismissal does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ChallengeDialogListener implements DialogCallback {
    final RecommendUserCallback callback;

    ChallengeDialogListener(RecommendUserCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        if (which == 0) {
            SingForGoldActivity.startClearTop(callback.activity);
        } else if (which == 1) {
            callback.activity.requestPeerInfo();
        }
    }
}
