/*
 * Forwards the system's scan broadcasts to its owner. ACTION_FOUND becomes notifyFound with the
 * found device, and ACTION_DISCOVERY_FINISHED becomes notifyDiscoveryFinished. Any other action is
 * ignored.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes scan results and the end of a scan to the owner.
 */
final class DiscoveryReceiver extends BroadcastReceiver {

	final BluzDeviceA2dpBase owner;

	DiscoveryReceiver(BluzDeviceA2dpBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			this.owner.notifyFound(device);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			this.owner.notifyDiscoveryFinished();
		}
	}
}
