/*
 * Mode listener that ServiceReadyCallback installs once the BluzManager is ready. It reacts only
 * to its own requestId, and only when the device name last chosen in BluetoothDeviceActivity
 * contains Mini or Boom Box. Mode 0 closes the device screen and opens ExitActivity, mode 1 opens
 * AboutActivity, and other modes are ignored.
 */
package com.iflytek.migu.music;

final class ModeCallback implements com.actions.ibluz.manager.ModeListener {
	final ServiceReadyCallback serviceCallback;
	final int requestId;

	ModeCallback(ServiceReadyCallback serviceCallback, int requestId) {
		this.serviceCallback = serviceCallback;
		this.requestId = requestId;
	}

	@Override
	public final void onModeChanged(int requestId, int mode) {
		// deviceName stays empty until onClick sets it, so nothing happens before a device has
		// been chosen.
		if (requestId == this.requestId && (this.serviceCallback.connection.activity.deviceName.contains("Mini")
				|| this.serviceCallback.connection.activity.deviceName.contains("Boom Box"))) {
			switch (mode) {
			case 0:
				this.serviceCallback.connection.activity.finish();
				ExitActivity.launch(this.serviceCallback.connection.activity.context);
				break;
			case 1:
				AboutActivity.launch(this.serviceCallback.connection.activity.context);
				break;
			}
		}

	}
}
