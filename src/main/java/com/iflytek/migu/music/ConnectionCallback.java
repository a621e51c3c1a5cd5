package com.iflytek.migu.music;

import android.util.Log;
import android.widget.Toast;

import com.actions.ibluz.d.c;

/**
 * Creates bluetoothService when the manager connects and releases it on disconnect.
 */
final class ConnectionCallback implements c {
	final BluetoothDeviceActivity activity;

	ConnectionCallback(BluetoothDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		Log.v("BrowserActivity", "onConnected!!!!!!!!!!!!");
		if (this.activity.bluetoothManager == null) {
			this.activity.bluetoothService = null;
		} else {
			this.activity.bluetoothService = new com.actions.ibluz.manager.a_2(this.activity.bluetoothManager,
					new ServiceReadyCallback(this));
		}
	}

	@Override
	public final void b() {
		Log.v("BrowserActivity", "onDisconnected!!!!!!!!!!!!");
		Toast.makeText(this.activity.context, "设备已断开连接,请重新开机", 0).show();
		this.activity.connecting = false;
		// Resets the flags so the next connect restarts the timer.
		this.activity.connectPending = true;
		if (this.activity.bluetoothService != null) {
			this.activity.bluetoothService.a();
			this.activity.bluetoothService = null;
		}

	}
}
