/*
 * Opens the app from a notification broadcast. The extras are tagged with the notification guide
 * marker, then go to SplashActivity when the app is in the background or straight to HomeActivity
 * when it is in the foreground.
 */
package com.iflytek.ichang.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.SplashActivity;

public class AppNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动特定的Activity
		if ("com.iflytek.ichang.im.AppNotification".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			// A broadcast without extras is ignored.
			if (extras != null) {
				if (!ViewUtil.isAppInForeground(context)) {
					extras.putString("guide_action_from", "guid_notification_action");
					SplashActivity.start(context, extras);
				} else {
					extras.putString("guide_action_from", "guid_notification_action");
					HomeActivity.startWithExtras(context, extras);
				}
			}
		}
	}

}
