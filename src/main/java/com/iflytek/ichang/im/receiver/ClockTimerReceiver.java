/*
 * Keeps AppService alive with a repeating wake-up alarm. scheduleTimer arms it and cancelTimer
 * removes it. Each alarm delivery checks the running services and starts AppService if it isn't
 * among them.
 */
package com.iflytek.ichang.im.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.ichang.service.AppService;

import java.util.List;

public class ClockTimerReceiver extends BroadcastReceiver {

	private long createdTime = System.currentTimeMillis();

	public static String action = "com.iflytek.ichang.im.receiver.ClockTimerReceiver";

	// 每5分钟唤醒一次，检查服务是否存活
	public static void scheduleTimer(Context context) {
		Intent intent = new Intent(context, ClockTimerReceiver.class);
		intent.setAction(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Request code 1001, the action and the target class must match cancelTimer so both
		// resolve to the same PendingIntent; setting an alarm with that PendingIntent replaces the
		// earlier one, so repeated calls keep a single alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1001,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// First fire is 300000 ms after now, then every 300000 ms, and RTC_WAKEUP wakes the device
		// for it.
		long startAt = 300000L;
		long repeatAt = 300000L;
		if (repeatAt > 0) {
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + startAt, repeatAt, sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + startAt, sender);
		}
	}

	public static void cancelTimer(Context context) {
		Intent intent = new Intent(context, ClockTimerReceiver.class);
		intent.setAction(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// FLAG_NO_CREATE yields null when no matching PendingIntent exists, so cancelling before
		// any schedule does nothing.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1001,
				intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (sender != null) {
			am.cancel(sender);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String serviceName = AppService.class.getName();
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks through at most 100 running services for AppService by class name.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String className = list.get(i).service.getClassName();
				if (className.equals(serviceName)) {
					isRunning = true;
					break;
				}
			}
		}
		if (!isRunning) {
			AppService.start(context);
		}
	}

}
