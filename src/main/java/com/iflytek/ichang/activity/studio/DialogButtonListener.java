/*
 * Handles the buttons of a dialog raised from the restart-record listener. Only button 1 acts. It
 * stops recording and schedules message 3 on the activity's handler three seconds later.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DialogButtonListener implements DialogCallback {
    final RestartRecordClickListener host;

    DialogButtonListener(RestartRecordClickListener restartRecordClickListener) {
        this.host = restartRecordClickListener;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        if (1 == button) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "L004");
            // The left button is disabled first so it cannot be pressed again while the delayed
            // message is pending.
            this.host.activity.leftButton.setClickable(false);
            this.host.activity.recorder.stop();
            // Removing any queued message 3 before posting keeps at most one of them pending, even
            // if this path runs twice.
            this.host.activity.handler.removeMessages(3);
            this.host.activity.handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Cancelling the dialog does nothing.
     */
    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }
}
