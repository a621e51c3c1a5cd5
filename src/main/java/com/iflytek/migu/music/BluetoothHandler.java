/*
 * Handles the SPP manager's messages on the main thread. What 1 logs the state change. What 5
 * dismisses the progress dialog and shows the toast text from the bundle. What 4 reports the
 * connected device name, sends "Unlock" and opens ControlActivity.
 */
package com.iflytek.migu.music;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class BluetoothHandler extends Handler {
	final BluetoothDeviceActivity activity;
	
	BluetoothHandler(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Log.i("BrowserActivity", "MESSAGE_STATE_CHANGE: " + msg.arg1);
				
				switch (msg.arg1) {
					case 2:
					case 0:
					case 1:
					default:
						break;
					case 3:
						Toast.makeText(activity.context, "STATE_CONNECTED", Toast.LENGTH_SHORT);
				}
				break;
			case 5:
				// The dialog is the one shown by BluetoothDeviceActivity.onClick on its SPP path.
				this.activity.progressDialog.dismiss();
				Toast.makeText(activity.context, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				String connectedDeviceName = msg.getData().getString("device_name");
				Toast.makeText(activity.context, "Connected to " + connectedDeviceName, Toast.LENGTH_SHORT).show();
				// sendCommand does its own state-3 check. "Unlock" matches neither the ve nor the
				// AT pattern, so it is written as raw bytes.
				activity.sendCommand("Unlock");
				this.activity.progressDialog.dismiss();
				ControlActivity.launch(activity.context);
		}

	}
}
