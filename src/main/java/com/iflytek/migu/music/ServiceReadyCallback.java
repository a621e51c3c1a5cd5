/*
 * Runs when the BluzManager built in ConnectionCallback is ready. It installs a ModeCallback keyed
 * on buildKey(5, 128), so only mode changes for that request reach ModeCallback.
 */
package com.iflytek.migu.music;

final class ServiceReadyCallback implements com.actions.ibluz.manager.ManagerReadyListener {
	final ConnectionCallback connection;

	ServiceReadyCallback(ConnectionCallback connection) {
		this.connection = connection;
	}

	@Override
	public final void onReady() {
		int code = com.actions.ibluz.manager.BluzManager.buildKey(5, 128);
		com.actions.ibluz.manager.BluzManager.buildKey(4, 128);
		connection.activity.bluetoothService.setOnModeChangedListener(new ModeCallback(this, code));
	}
}
