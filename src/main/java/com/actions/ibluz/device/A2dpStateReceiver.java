/*
 * Turns A2DP, headset and adapter connection broadcasts into calls on the owning device object.
 * For A2DP it records the device, forwards state changes, and on connect or disconnect updates the
 * connected device. Headset broadcasts only report connections, and adapter broadcasts are only
 * logged.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class A2dpStateReceiver extends BroadcastReceiver {
	
	final BluzDeviceA2dp owner;
	
	A2dpStateReceiver(BluzDeviceA2dp owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) 
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Integer.MIN_VALUE is the fallback for a missing extra, so a broadcast without both
			// state extras compares equal and forwards no change.
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
			int preState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
			
			Log.v("BluzDeviceA2dp", "Bluetooth connection state changed! state = " + state + "/" + preState + "@" + device.getName());
			 
			 // Set for every A2DP broadcast, before the state checks, even when the state did not
			 // change.
			 this.owner.lastDevice = device;
			 
			 // Only transitions are forwarded: state 2 with previous 1 calls onConnectionState(2),
			 // while 2/2 does not.
			 if(state != preState)
			 {
				 owner.onConnectionState(state);
			 }
	         
	         
	         // Connect and disconnect handling runs whether or not the state changed.
	         if (state == BluetoothA2dp.STATE_CONNECTED)
	         {
	        	 owner.onDeviceConnected(device);
	         }
	         else if (state == BluetoothA2dp.STATE_DISCONNECTED)
	         {
	     		// Intermediate states such as connecting or disconnecting leave connectedDevice as
	     		// it is.
	     		owner.connectedDevice = null;
	         }
		} 
		else if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) 
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
			int preState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
			
			Log.v("BluzDeviceA2dp", "BluetoothHeadset connection state changed! state = " + state + "/" + preState);
			
			// Headset disconnects are ignored, and a headset connect takes the same
			// onDeviceConnected path as an A2DP connect.
			if (state == BluetoothHeadset.STATE_CONNECTED)
			{
				owner.onDeviceConnected(device);
			}
		
		}
		else if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action))
		{
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
			int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, Integer.MIN_VALUE);
		
			Log.v("BluzDeviceA2dp", "BluetoothAdapter connection state changed! state = " + state + "/" + preState);
		}
		
	}
}
