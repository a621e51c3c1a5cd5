package com.iflytek.migu.music;

/**
 * Once the service is ready, it registers a mode callback keyed by the code built from (5, 128).
 */
final class ServiceReadyCallback implements com.actions.ibluz.manager.z {
	final ConnectionCallback connection;

	ServiceReadyCallback(ConnectionCallback connection) {
		this.connection = connection;
	}

	@Override
	public final void a() {
		int code = com.actions.ibluz.manager.a_2.a(5, 128);
		// The result of this call is discarded.
		com.actions.ibluz.manager.a_2.a(4, 128);
		connection.activity.bluetoothService.a(new ModeCallback(this, code));
	}
}
