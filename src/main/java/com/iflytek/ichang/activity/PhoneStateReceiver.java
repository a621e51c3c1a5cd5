/*
 * Broadcast receiver for SimplePlayActivity that, on outgoing call or phone state broadcasts,
 * registers the activity's phone listener for call state changes.
 */
package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneStateReceiver extends BroadcastReceiver {
	final SimplePlayActivity activity;
	
	PhoneStateReceiver(SimplePlayActivity simplePlayActivity) {
		this.activity = simplePlayActivity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An outgoing call also pauses playback at once. A PHONE_STATE broadcast only registers
		// the listener.
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			this.activity.pausePlayback();
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.listen(this.activity.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else if (action.equals("android.intent.action.PHONE_STATE")) {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.listen(this.activity.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
}
