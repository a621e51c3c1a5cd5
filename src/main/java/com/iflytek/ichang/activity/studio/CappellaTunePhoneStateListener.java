/*
 * Maps TelephonyManager call states to playback. 0 (idle) resumes the player, while 1 (ringing)
 * and 2 (off-hook) pause it, and any other value is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.telephony.PhoneStateListener;

final class CappellaTunePhoneStateListener extends PhoneStateListener {

	final CappellaTuneActivity activity;
	
	CappellaTunePhoneStateListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// The base implementation runs first, then the switch decides pause or resume.
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
			case 0:
				this.activity.resumePlayer();
				return;
			case 1:
				this.activity.pausePlayer();
				return;
			case 2:
				this.activity.pausePlayer();
				return;
			default:
				return;
		}
	}
}
