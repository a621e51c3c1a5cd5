/*
 * Call-state listener that pauses the tuning screen's player while the phone rings or a call is
 * active, and resumes it when the phone goes idle.
 */
package com.iflytek.ichang.activity.studio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 通话状态
 */
final class RecordTunePhoneStateListener extends PhoneStateListener {
    final RecordTuneActivity activity;

    RecordTunePhoneStateListener(RecordTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:        // 电话响铃
                activity.pausePlayer();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:        // 通话中
                activity.pausePlayer();
                break;
            case TelephonyManager.CALL_STATE_IDLE:        // 结束通话
                // Registering for call-state events also reports the current state, so idle can
                // arrive, and resume can run, without any earlier pause.
                activity.resumePlayer();
                break;
        }
    }
}
