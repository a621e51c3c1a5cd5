/*
 * Takes the HID host profile proxy when the service binds, stores it on the owner as inputDevice
 * and calls initInput. No readiness check follows.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class InputServiceListener implements BluetoothProfile.ServiceListener {
	
	final BluzDeviceA2dp owner;
	
	InputServiceListener(BluzDeviceA2dp own)
	{
		this.owner = own;
	}
	
	/**
	 * Disconnection is only logged, and the stored inputDevice is not cleared.
	 */
	public final void onServiceDisconnected(int profile)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth input service disconnected");
	}
	
	
	public final void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth input service connected, profile:" + profile);
		
		this.owner.inputDevice = (BluetoothHidHost) proxy;
		
		BluzDeviceA2dp.initInput(this.owner);
	}
}
