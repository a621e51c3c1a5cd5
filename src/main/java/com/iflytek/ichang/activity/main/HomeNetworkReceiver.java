/*
 * Cancels the running media file replacement, passing true, whenever this receiver gets a
 * broadcast. Nothing happens while no replacement controller exists.
 */
package com.iflytek.ichang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeNetworkReceiver extends BroadcastReceiver {
	final HomeActivity activity;
	
	HomeNetworkReceiver(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.replaceMediaFilesController != null) {
			activity.replaceMediaFilesController.cancel(true);
		}
	}
}
