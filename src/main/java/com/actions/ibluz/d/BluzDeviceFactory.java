/*
 * Creates one DeviceConnector for the whole process on first use; the lock makes concurrent first
 * calls share that single instance.
 */
package com.actions.ibluz.d;

import android.content.Context;

import com.actions.ibluz.device.DeviceConnector;

/**
 * Hands out the one speaker connector of the app.
 */
public final class BluzDeviceFactory {
	private static DeviceConnector device = null;

	/**
	 * The connector lives on the application context, so screens may come and go.
	 */
	public static synchronized DeviceConnector getDevice(Context context) {
		if (device == null) {
			device = new DeviceConnector(context.getApplicationContext());
		}
		return device;
	}
}
