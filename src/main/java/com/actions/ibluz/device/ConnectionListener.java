/*
 * Callback interface for a Bluetooth device becoming connected or disconnected.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {
	public void onConnected(BluetoothDevice device);
	
	public void onDisconnected(BluetoothDevice device);
}
