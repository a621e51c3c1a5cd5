/*
 * Holds static Bluetooth checks that need no instance.
 */
package com.actions.ibluz.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth checks shared by the device classes.
 */
public final class BluzDeviceUtils {

	/**
	 * A device can be connected when Bluetooth is on and the device is bonded.
	 */
	public static boolean isAvailable(BluetoothDevice device) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A null device returns false before it is dereferenced. Bluetooth being off also gives
		// false.
		return device != null && adapter != null && adapter.isEnabled()
				&& device.getBondState() == BluetoothDevice.BOND_BONDED;
	}
}
