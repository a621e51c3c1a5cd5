/*
 * Builds an optional notification extra by reflection, so the code loads and runs on systems where
 * that class does not exist.
 */
package com.iflytek.ichang.utils;

import android.content.Context;

/**
 * The launcher badge some systems read from a notification's extraNotification field
 * (android.app.MiuiNotification with its message count). Where the system has no such class,
 * buildExtra answers null and the notification goes without a badge.
 */
public final class NotificationExtras {

	private NotificationExtras() {
	}

	public static Object buildExtra(Context context, int messageCount) {
		try {
			// A missing class, a missing method or a failed invocation all throw, and the catch
			// below turns each into null.
			Object extra = Class.forName("android.app.MiuiNotification").newInstance();
			extra.getClass().getMethod("setMessageCount", int.class).invoke(extra, messageCount);
			return extra;
		} catch (Exception e) {
			return null;
		}
	}
}
