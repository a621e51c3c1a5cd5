/*
 * Restarts AppService when it is not running, checking at most once every 59 s however many
 * broadcasts arrive.
 */
package com.iflytek.ichang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KeepAliveReceiver extends BroadcastReceiver {
	final LifeService service;
	/**
	 * Set at construction, so the first check waits 59 s after the receiver is created.
	 */
	private long lastTime = System.currentTimeMillis();

	KeepAliveReceiver(LifeService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (System.currentTimeMillis() - this.lastTime > 59000L) {
			this.lastTime = System.currentTimeMillis();
			if (!AppService.isServiceRunning(this.service,
					AppService.class.getName()))
				AppService.start(this.service);
		}
	}
}
