/*
 * Keeps the activity's device list in step with connector events. Found devices with matching
 * names are added and shown, and each state change stores a type on the device's entry. States 4
 * and 14 are failed attempts: they reconnect while retryCount is below 5 and then report failure.
 * State 4 also offers the Bluetooth settings in a dialog. The end of discovery triggers
 * refreshDeviceList.
 */
package com.iflytek.migu.music;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.actions.ibluz.d.BluzDeviceListener;
import com.iflytek.migu.music.pojo.DeviceEntry;
import com.iflytek.ttk.chang.R;

final class DeviceCallback implements BluzDeviceListener {
	final BluetoothDeviceActivity activity;

	DeviceCallback(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnectionStateChanged(BluetoothDevice device, int connState) {
		if (device != null) {
			// Only the first state change after a connect request restamps connectStartTime,
			// replacing the value set in onClick.
			if (activity.connectPending) {
				activity.connectStartTime = System.nanoTime();
				Log.d("BrowserActivity", "------------ mConnectStartTime:" + activity.connectStartTime);
				activity.connectPending = false;
			}

			DeviceEntry entry = activity.findDeviceEntry(device);
			// An unknown device is added with its raw state. The adapter is not notified here.
			if (entry == null) {
				entry = new DeviceEntry(device, connState, device.getAddress());
				activity.deviceEntries.add(entry);
			}

			Log.i("BrowserActivity", "onConnectionStateChanged:" + connState + "@" + device.getName());
			boolean handled;
			// State 4 is stored as 3 and state 14 as 1, so entries never keep the failure codes.
			// Starting from 0, five failures each call connect, for retryCount 0 to 4. The sixth
			// failure resets the count and reports the failure.
			if (connState == 4) {
				connState = 3;
				handled = false;
				// retry up to five times before giving up
				if (activity.retryCount < 5) {
					Log.i("BrowserActivity", "retry:" + activity.retryCount);
					activity.bluetoothManager.connect(device);
					++activity.retryCount;
					handled = true;
				} else {
					// Resetting to 0 gives the next failure a new budget of five retries.
					activity.retryCount = 0;
				}

				if (!handled) {
					Toast.makeText(activity.context, R.string.pairFailed, Toast.LENGTH_SHORT).show();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
					builder.setTitle(R.string.pairDialogTitle);
					builder.setMessage(R.string.pairDialogMessage);
					// The dialog cannot be cancelled, so it closes only through one of its two
					// buttons, and both of them clear alertDialog.
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.openSettings, new OpenSettingsListener(activity));
					builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(activity));
					activity.alertDialog = builder.create();
					activity.alertDialog.show();
				}
			} else if (connState == 14) {
				connState = 1;
				handled = false;
				// States 4 and 14 draw on the same retryCount, so failures of both kinds count
				// against one budget of five.
				if (activity.retryCount < 5) {
					Log.i("BrowserActivity", "retry:" + activity.retryCount);
					activity.bluetoothManager.connect(device);
					++activity.retryCount;
					handled = true;
				} else {
					activity.retryCount = 0;
				}

				if (!handled) {
					Toast.makeText(activity.context, R.string.connectFailed, Toast.LENGTH_SHORT).show();
				}
			}

			// The entry keeps the rewritten state, or the raw one for any state other than 4 and
			// 14.
			entry.type = connState;
		}

	}

	@Override
	public final void onDiscoveryFinished() {
		// discoveryDone is already true if onFound ran, so found entries survive this refresh;
		// only the connector's current device may be added.
		activity.refreshDeviceList();
	}

	@Override
	public final void onFound(BluetoothDevice device) {
		// A device is skipped if it is null, already listed by address, or has no name.
		if (device != null && activity.findDeviceEntry(device) == null && device.getName() != null) {
			String deviceName = device.getName();
			// Only names containing Mini, Boom Box or MIII are listed. They start as type 3, and
			// the adapter is given the whole list again and redrawn.
			if (deviceName.contains("Mini") || deviceName.contains("Boom Box") || deviceName.contains("MIII")) {
				DeviceEntry deviceEntry = new DeviceEntry(device, 3, device.getAddress());
				activity.deviceEntries.add(deviceEntry);
				activity.deviceAdapter.setDevices(activity.deviceEntries);
				activity.deviceAdapter.notifyDataSetChanged();
			}
		}

		// The flag is set even for skipped devices, so any found device stops refreshDeviceList
		// from clearing the list.
		activity.discoveryDone = true;
	}
}
