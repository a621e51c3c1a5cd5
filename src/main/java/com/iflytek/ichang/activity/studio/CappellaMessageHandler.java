/*
 * Message handler for the a cappella recording screen. Each message code maps to one UI step, and
 * every message is dropped once the activity is finishing.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

final class CappellaMessageHandler extends Handler {
    final CappellaActivity activity;

    CappellaMessageHandler(CappellaActivity cappellaActivity) {
        this.activity = cappellaActivity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Checked before the switch, so no dialog or screen launch runs on a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 1:
            if (activity.paused) {
                break;
            }
            break;
        case 2:
            // Code 2 shows the loading dialog and attaches a back-key listener built around this
            // handler.
            activity.showLoadingDialog(false).setOnKeyListener(new CappellaBackKeyListener(this));
            break;
        case 3:
            activity.leftButton.setClickable(true);
            break;
        case 4:
            // Recording is stopped before the tune screen opens; code 200 repeats exactly these
            // two steps.
            activity.stopRecording();
            CappellaActivity.startTuneActivity(activity);
            break;
        case 5:
            CappellaActivity.showSettingsDialog(activity);
            break;
        case 200:
            activity.stopRecording();
            CappellaActivity.startTuneActivity(activity);
            break;
        }
    }
}
