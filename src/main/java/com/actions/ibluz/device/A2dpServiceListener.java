/*
 * Takes the A2DP profile proxy handed over when the Bluetooth service binds and gives it to the
 * owning device object. The owner then initializes A2DP and checks whether it is ready.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class A2dpServiceListener implements BluetoothProfile.ServiceListener {
	
	final BluzDeviceA2dp owner;
	
	A2dpServiceListener(BluzDeviceA2dp own)
	{
		this.owner = own;
	}
	
	public final void onServiceDisconnected(int profile)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth service disconnected");
	}
	
	
	public final void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		Log.i("BluzDeviceA2dp", "Bluetooth service connected, profile:" + profile);
		
		this.owner.a2dp = (BluetoothA2dp) proxy;
		
		// The proxy is stored before initA2dp and checkReady, so both can use it.
		BluzDeviceA2dp.initA2dp(this.owner);
		
		this.owner.checkReady();
	}
}
