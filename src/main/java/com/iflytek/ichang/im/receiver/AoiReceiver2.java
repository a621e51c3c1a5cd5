/*
 * Dispatches system and app broadcasts. A rebind wake-up re-registers the push client and starts
 * AppService. External open and send intents act at once, or, before the app has initialized, hand
 * their extras to the splash screen. Screen-on, connectivity, boot and user-present events start
 * AppService. Send-action commands run through handleCommand, and a bundle parked with
 * setPendingBundle runs later through flushPendingBundle.
 */
package com.iflytek.ichang.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.cmcc.aoe.client.AoeClient;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.im.push.PushReceiver;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.SplashActivity;

public class AoiReceiver2 extends BroadcastReceiver {

	/**
	 * When true, the rebind registers with the first app id regardless of
	 * AppConfig.crashReportEnabled.
	 */
	public static boolean pendingRebind = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.aoe.action.WAKEUP_APP_REBIND")) {
			AoeClient mclient = new AoeClient();
			Object listeners = PushReceiver.listeners;
			IchangApplication.getInstance();
			PushReceiver receiver = new PushReceiver();
			if (pendingRebind) {
				mclient.register(IchangApplication.getInstance(), "AOE_APP_ID_PLACEHOLDER", receiver);
			} else {
				mclient.register(IchangApplication.getInstance(),
						AppConfig.crashReportEnabled ? "AOE_ALT_APP_ID_PLACEHOLDER"
								: "AOE_APP_ID_PLACEHOLDER", receiver);
			}
			AppService.start(context);
		} else if (action.equals("com.iflytek.ichangopenaction")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Before initialization the extras go to SplashActivity, tagged with the
				// singer-list guide marker, instead.
				if (IchangApplication.getInstance().initialized) {
					String singername = bundle.getString("singername");
					if (EmptyUtils.isNotEmpty(singername)) {
						// 第三方传入歌手名时打开歌手歌曲列表
						SingerSongListActivity.startWithKey(context, 1, singername, null, null);
					}
				} else {
					bundle.putString("guide_action_from", "guide_singer_list_activity");
					SplashActivity.start(context, bundle);
				}
			}

		} else if (action.equals("com.iflytek.ichangSendAction")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (IchangApplication.getInstance().initialized) {
					handleCommand(context, bundle);
				} else {
					SplashActivity.start(context, bundle);
				}
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)
				|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Screen-on and connectivity changes start the service only when it isn't already
			// running; boot and user-present start it unconditionally.
			if (!AppService.isServiceRunning(context, AppService.class.getName())) {
				AppService.start(context);
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)){
			AppService.start(context);
		} else if (Intent.ACTION_USER_PRESENT.equals(action)){
			AppService.start(context);
		}else {
			LogUtils.printLine(action);
		}
	}

	/**
	 * Only command 1001 is handled, starting a recording for a non-empty resNo; any other value,
	 * including 0 for a missing key, does nothing.
	 */
	private static void handleCommand(Context context, Bundle bundle) {
		int command = bundle.getInt("command");
		switch (command) {
		case 1001:
			String resNo = bundle.getString("resNo");
			if (!EmptyUtils.isEmpty(resNo)) {
				SongRecordActivity.startRecord(context, resNo);
			}
			break;

		}
	}

	// pending命令的应用
	private static Bundle pendingBundle;

	public static synchronized void setPendingBundle(Bundle bundle) {
		if (bundle != null) {
			int command = bundle.getInt("command", 0);
			// The default of 0 keeps bundles without a command out; only values above 1000 are
			// parked, replacing any earlier bundle.
			if (command > 1000) {
				pendingBundle = bundle;
			}
		}
	}

	public static synchronized void flushPendingBundle(Context context) {
		if (pendingBundle != null) {
			handleCommand(context, pendingBundle);
		}
		// Cleared even when nothing was pending, so a parked bundle runs at most once.
		pendingBundle = null;
	}

}
