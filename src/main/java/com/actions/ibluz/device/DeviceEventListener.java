/*
 * Callback interface for device state changes, readiness and failure.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;

public interface DeviceEventListener {
	
	public void onStateChanged(BluetoothDevice device, int state);
	
	public void onReady();
	
	public void onFailed();
}
