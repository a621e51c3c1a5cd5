/*
 * Handles signal-strength broadcasts for one LocationTracker, writing the decoded value straight
 * into the tracker's gsmSignal or cdmaSignal field.
 */
package com.cmcc.api.fpp.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SignalStrengthReceiver extends BroadcastReceiver {
	final LocationTracker owner;

	SignalStrengthReceiver(LocationTracker locationTracker) {
		owner = locationTracker;
	}

	@Override
	public final void onReceive(Context c, Intent i) {
		Bundle extras = i.getExtras();
		if (extras == null)
			return;
		// GSM asu is converted to dBm as 2 × asu − 113, so asu 10 gives −93. A zero asu falls back
		// to the GsmSignalStrength extra. A CdmaDbm of −1 leaves the previous CDMA value in place.
		if (extras.getBoolean("isGsm")) {
			if (extras.getInt("asu") != 0)
				owner.gsmSignal = 2 * extras.getInt("asu") - 113;
			else
				owner.gsmSignal = 2 * extras.getInt("GsmSignalStrength") - 113;
		} else {
			if (extras.getInt("CdmaDbm") != -1)
				owner.cdmaSignal = extras.getInt("CdmaDbm");
		}
	}
}
