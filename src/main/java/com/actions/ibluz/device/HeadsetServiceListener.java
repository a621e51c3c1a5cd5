/*
 * Takes the headset profile proxy when the service binds, stores it on the owner and calls
 * initHeadset. Unlike the A2DP listener, it does not call checkReady.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
	
	final BluzDeviceA2dp owner;
	
	HeadsetServiceListener(BluzDeviceA2dp own)
	{
		this.owner = own;
	}
	
	/**
	 * Disconnection is only logged, and the stored headset proxy is not cleared.
	 */
	public final void onServiceDisconnected(int profile)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth hfp service disconnected");
	}
	
	
	public final void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth hfp service connected, profile:" + profile);
		
		this.owner.headset = (BluetoothHeadset) proxy;
		
		BluzDeviceA2dp.initHeadset(this.owner);
	}
}
