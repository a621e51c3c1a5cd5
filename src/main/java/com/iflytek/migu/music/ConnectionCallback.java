/*
 * Follows the data link of the activity's DeviceConnector. On connect it wraps the connector in a
 * BluzManager whose ready callback installs the mode listener. On disconnect it releases that
 * manager, clears it and resets the connect flags so a new attempt starts cleanly.
 */
package com.iflytek.migu.music;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.actions.ibluz.device.ConnectionListener;
import com.actions.ibluz.manager.BluzManager;

final class ConnectionCallback implements ConnectionListener {
	final BluetoothDeviceActivity activity;

	ConnectionCallback(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnected(BluetoothDevice device) {
		Log.v("BrowserActivity", "onConnected!!!!!!!!!!!!");
		// Without a connector there is nothing to wrap, so bluetoothService stays null and onClick
		// cannot send keys.
		if (this.activity.bluetoothManager == null) {
			this.activity.bluetoothService = null;
		} else {
			this.activity.bluetoothService = new BluzManager(this.activity.bluetoothManager,
					new ServiceReadyCallback(this));
		}
	}

	@Override
	public final void onDisconnected(BluetoothDevice device) {
		Log.v("BrowserActivity", "onDisconnected!!!!!!!!!!!!");
		Toast.makeText(this.activity.context, "设备已断开连接,请重新开机", Toast.LENGTH_SHORT).show();
		this.activity.connecting = false;
		// Setting connectPending back to true makes the next state change restamp
		// connectStartTime.
		this.activity.connectPending = true;
		if (this.activity.bluetoothService != null) {
			// The manager is released before the reference is dropped; the next onConnected builds
			// a new one.
			this.activity.bluetoothService.release();
			this.activity.bluetoothService = null;
		}

	}
}
