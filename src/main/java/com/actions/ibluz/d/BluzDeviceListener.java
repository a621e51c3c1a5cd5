/*
 * The callbacks BluzDeviceA2dpBase and its subclasses send to a screen. States use the sparse
 * constants below; a bonded device also found by the scan is reported through onFound twice.
 */
package com.actions.ibluz.d;

import android.bluetooth.BluetoothDevice;

/**
 * Device events for a screen: connection states, found devices and the end of a scan.
 */
public interface BluzDeviceListener {
	/** The audio link is up. */
	int STATE_AUDIO_CONNECTED = 1;
	/** Found, or the link is down. */
	int STATE_DISCONNECTED = 3;
	/** Pairing failed. */
	int STATE_PAIR_FAILED = 4;
	/** The data link is up. */
	int STATE_DATA_CONNECTED = 11;
	/** The data link could not be opened. */
	int STATE_DATA_FAILED = 14;

	void onConnectionStateChanged(BluetoothDevice device, int state);

	void onDiscoveryFinished();

	void onFound(BluetoothDevice device);
}
