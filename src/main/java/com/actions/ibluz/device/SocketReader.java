/*
 * Runs as one reader thread per socket. It ends when read returns end of stream or throws, and
 * then always posts onSocketClosed to the connector's handler.
 */
package com.actions.ibluz.device;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Copies what the speaker sends into the connector's ring buffer, one chunk per read, until the
 * socket closes.
 */
final class SocketReader extends Thread {
	final DeviceConnector connector;
	private final InputStream in;

	SocketReader(DeviceConnector connector, InputStream in) {
		this.connector = connector;
		this.in = in;
		// As a daemon thread, it does not keep the process alive.
		this.setDaemon(true);
	}

	@Override
	public final void run() {
		byte[] buffer = new byte[1024];
		try {
			int count;
			while ((count = this.in.read(buffer)) > 0) {
				this.connector.input.writeChunk = new byte[count];
				this.connector.input.writeOffset = 0;
				// Only the count bytes read are copied, so bytes left from an earlier, longer read
				// never enter the buffer.
				this.connector.input.write(Arrays.copyOf(buffer, count));
			}
		} catch (IOException e) {
			Log.i("BluzDeviceSpp", "socket closed: " + e.getMessage());
		}
		this.connector.handler.post(this.connector::onSocketClosed);
	}
}
