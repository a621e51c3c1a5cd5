/*
 * A handler whose message 1 re-runs KtvRemoteFragment.update; this is the delayed refresh the
 * fragment schedules after each button press, and other message codes are ignored.
 */
package com.iflytek.ichang.fragment.ktv;

import android.os.Handler;
import android.os.Message;

final class KtvRemoteHandler extends Handler {
	final KtvRemoteFragment fragment;

	KtvRemoteHandler(KtvRemoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.fragment.update(null, "handleMessage");
		}
	}
}
