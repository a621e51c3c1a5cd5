/*
 * Passes only ACTION_BOOT_COMPLETED broadcasts to the shared AOE service-selection logic, logging
 * each broadcast it receives.
 */
package com.cmcc.music.aoe;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.log.AoeLog;

public class AOEBootCompletedReceiver extends AOEBroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		AoeLog.debug("AOEBCRECEIVER", "Receive Boot completed broadcast");
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			handleIntent(context,intent);
		}
	}
}
