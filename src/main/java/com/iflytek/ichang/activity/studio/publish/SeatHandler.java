/*
 * Handler on the seat picker. Message 0 stops an active locator and the activity's locating state;
 * other messages are ignored.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.os.Handler;
import android.os.Message;

final class SeatHandler extends Handler {
    final AddSeatActivity activity;

    SeatHandler(AddSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Without a locator, message 0 has no effect.
                if (this.activity.locator != null) {
                    this.activity.locator.stop();
                    this.activity.stopLocating();
                }
            default:
        }
    }
}
