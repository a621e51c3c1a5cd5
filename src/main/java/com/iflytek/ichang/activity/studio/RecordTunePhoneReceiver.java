/*
 * Broadcast receiver that reacts to phone activity for the tuning screen. An outgoing call pauses
 * the player at once. Both outgoing calls and phone-state changes register the screen's phone
 * state listener for call-state events, and that listener then pauses or resumes playback.
 */
package com.iflytek.ichang.activity.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话广播接受
 */
final class RecordTunePhoneReceiver extends BroadcastReceiver {
    final RecordTuneActivity activity;

    RecordTunePhoneReceiver(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {  //输出电话
            activity.pausePlayer();
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telMgr.listen(activity.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // A state change does not pause playback here; the registered listener decides from
            // the reported call state.
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telMgr.listen(activity.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
