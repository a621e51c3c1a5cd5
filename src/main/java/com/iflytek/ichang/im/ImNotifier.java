/*
 * Builds and posts the app's IM system notification. showNotification wraps the payload in a
 * broadcast intent limited to this package, attaches it through a PendingIntent and posts under
 * notification id 1, so each call replaces the previous notification. cancelAll removes them.
 */
package com.iflytek.ichang.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.iflytek.ichang.utils.ReflectUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.Serializable;

/**
 * 系统notification通知控制类.
 *
 */
public final class ImNotifier {
	private NotificationManager notificationManager;
	private Context context;
	private static ImNotifier instance;
	/**
	 * 单例
	 * @return
	 */
	public static ImNotifier getInstance() {
		if(instance == null) {
			instance = new ImNotifier();
		}
		return instance;
	}
	
	private ImNotifier() {
		// Both come from the application context, so the singleton does not hold an activity.
		notificationManager = (NotificationManager)IchangApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = IchangApplication.getInstance();
	}
	
	public final void showNotification(String title, String text, Serializable data, Object extraNotification) {
		Intent intent = new Intent("com.iflytek.ichang.im.AppNotification");
		intent.setPackage(context.getPackageName());
		Bundle bd = new Bundle();
		bd.putInt("notifiId", 1);
		if(data != null)
			bd.putSerializable("data", data);
		intent.putExtras(bd);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extras with the latest data.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder mBuilder =	new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.notification_icon)
		.setContentTitle(title)
		.setContentText(text)
		.setTicker(text)
		.setContentIntent(pIntent)
		.setAutoCancel(true);
		mBuilder.setTicker(text);
		mBuilder.setWhen(System.currentTimeMillis());
		Notification notification = mBuilder.build();
		// The extra object is written by reflection into a field named extraNotification; if that
		// fails, the error is printed and the notification is still posted.
		if(extraNotification != null) {
			try {
				ReflectUtils.setField(notification, "extraNotification", extraNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		notificationManager.notify(1, notification);
	}
	
	public final void cancelAll() {
		notificationManager.cancelAll();
	}
}
