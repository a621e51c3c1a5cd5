/*
 * Runs as a started, unbound service that listens for the system minute tick for as long as it
 * lives. onCreate registers the receiver and onDestroy unregisters that same instance, so the two
 * calls must stay paired.
 */
package com.iflytek.ichang.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps AppService alive: a sticky service whose KeepAliveReceiver restarts AppService on the
 * minute tick when it is no longer running. AppService starts it.
 */
public class LifeService extends Service {

	private KeepAliveReceiver receiver;

	public static void start(Context ctx) {
		ctx.startService(new Intent(ctx, LifeService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new KeepAliveReceiver(this);
		// Android delivers ACTION_TIME_TICK only to receivers registered at runtime, which is why
		// this is not declared statically.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after it is killed, possibly with a
		// null intent, which is ignored here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
