/*
 * Watches call broadcasts for the tune screen. For either broadcast it registers the activity's
 * phoneListener with TelephonyManager using 32, the LISTEN_CALL_STATE flag. An outgoing call also
 * pauses the player at once.
 */
package com.iflytek.ichang.activity.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class CappellaTunePhoneReceiver extends BroadcastReceiver {

	final CappellaTuneActivity activity;
	
	CappellaTunePhoneReceiver(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// Pausing here covers the outgoing call before any call-state change reaches
			// phoneListener.
			this.activity.pausePlayer();
			((TelephonyManager) context.getSystemService("phone")).listen(this.activity.phoneListener, 32);
		} else if (action.equals("android.intent.action.PHONE_STATE")) {
			((TelephonyManager) context.getSystemService("phone")).listen(this.activity.phoneListener, 32);
		}
	}
}
