/*
 * Pauses SimplePlayActivity playback while the phone rings or a call is active, and starts it
 * again when the call state returns to idle.
 */
package com.iflytek.ichang.activity;

import android.telephony.PhoneStateListener;

final class SimplePlayPhoneStateListener extends PhoneStateListener {
    final SimplePlayActivity activity;

    SimplePlayPhoneStateListener(SimplePlayActivity simplePlayActivity) {
        this.activity = simplePlayActivity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // 0, 1 and 2 are TelephonyManager's idle, ringing and off-hook call states; any other
        // value is ignored.
        switch (state) {
            case 0:
                this.activity.startPlayback();
                return;
            case 1:
                this.activity.pausePlayback();
                return;
            case 2:
                this.activity.pausePlayback();
                return;
            default:
                return;
        }
    }
}
