package com.iflytek.ichang.activity.studio;

import android.telephony.PhoneStateListener;

/**
 * Call state 0 is idle, 1 is ringing and 2 is offhook; ringing and offhook are handled the same
 * way.
 */
final class CappellaTunePhoneStateListener extends PhoneStateListener {

	final CappellaTuneActivity activity;
	
	CappellaTunePhoneStateListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
			case 0:
				CappellaTuneActivity.access$3600(this.activity);
				return;
			case 1:
				CappellaTuneActivity.access$3400(this.activity);
				return;
			case 2:
				CappellaTuneActivity.access$3400(this.activity);
				return;
			default:
				return;
		}
	}
}
