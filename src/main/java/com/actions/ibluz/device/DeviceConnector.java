/*
 * Opens the data link to a speaker as an RFCOMM socket on a SppConnectTask, then reads it on a
 * SocketReader thread. The bytes go into the input ring buffer, which the ByteStream reads take
 * from. connectData starts the first attempt and arms retryTask 3 s later. reconnect cancels any
 * previous task before starting a new one. Socket setup and teardown report to both the
 * BluzDeviceListener and the ConnectionListener.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.actions.ibluz.d.BluzDeviceListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Data side of a speaker: an RFCOMM (SPP) link, read through a ByteRingBuffer. A failed connect is
 * tried once more while the device stays available.
 */
public final class DeviceConnector extends BluzDeviceA2dp implements ByteStream {
	/**
	 * The well-known Serial Port Profile service UUID.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothDevice device = null;
	SppConnectTask connectTask = null;
	final Runnable retryTask = new ConnectRetryTask(this);
	/**
	 * reconnect clears this and connectData sets it again afterwards. It is therefore true only
	 * after a start through connectData, never after a bare reconnect.
	 */
	boolean allowRetry = false;
	/**
	 * Set by reconnect and cleared by notifyFailed. While it is set, connectData returns without
	 * doing anything.
	 */
	boolean connecting = false;
	final ByteRingBuffer input = new ByteRingBuffer();
	private BluetoothSocket socket = null;
	private OutputStream output = null;
	private ConnectionListener connectionListener = null;

	public DeviceConnector(Context context) {
		super(context);
	}

	public final void setOnConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	/** The device whose data link is up. */
	public final BluetoothDevice getConnectedDevice() {
		// A set device with no open socket still returns null.
		return this.socket != null ? this.device : null;
	}

	/** The device whose audio link is up. */
	public final BluetoothDevice getAudioDevice() {
		return this.connectedDevice;
	}

	@Override
	final void connectData(BluetoothDevice target) {
		if (this.connecting) {
			return;
		}
		this.device = target;
		reconnect(this);
		this.allowRetry = true;
		this.handler.postDelayed(this.retryTask, 3000L);
	}

	static void reconnect(DeviceConnector connector) {
		if (connector.connectTask != null) {
			// Cancelling with true interrupts a task that is still running, so only the newest
			// task works on this.device.
			connector.connectTask.cancel(true);
		}
		connector.allowRetry = false;
		connector.connecting = true;
		connector.connectTask = new SppConnectTask(connector, (byte) 0);
		connector.connectTask.execute(connector.device);
	}

	static void connectSocket(DeviceConnector connector, BluetoothDevice target) throws IOException {
		BluetoothSocket socket = target.createRfcommSocketToServiceRecord(SPP_UUID);
		// connect() blocks until the link is up or throws. On failure, no field here is changed.
		socket.connect();
		// output is assigned before socket, so once getConnectedDevice sees a socket, write
		// already has a stream.
		connector.output = socket.getOutputStream();
		connector.socket = socket;
		new SocketReader(connector, socket.getInputStream()).start();
	}

	static void removeRetry(DeviceConnector connector) {
		connector.handler.removeCallbacks(connector.retryTask);
	}

	static void notifyFailed(DeviceConnector connector) {
		connector.connecting = false;
		connector.notifyState(connector.device, BluzDeviceListener.STATE_DATA_FAILED);
	}

	final void finishConnect() {
		this.notifyState(this.device, BluzDeviceListener.STATE_DATA_CONNECTED);
		if (this.connectionListener != null) {
			this.connectionListener.onConnected(this.device);
		}
	}

	final void onSocketClosed() {
		// Runs on the handler thread, posted by SocketReader. After this, write throws "not
		// connected" and flush does nothing.
		this.socket = null;
		this.output = null;
		this.notifyState(this.device, BluzDeviceListener.STATE_DISCONNECTED);
		if (this.connectionListener != null) {
			this.connectionListener.onDisconnected(this.device);
		}
	}

	@Override
	public final int read(byte[] buffer, int size) throws InterruptedException {
		return this.input.read(buffer, size);
	}

	@Override
	public final void write(byte[] buffer) throws IOException {
		if (this.output == null) {
			throw new IOException("not connected");
		}
		this.output.write(buffer);
	}

	@Override
	public final void flush() throws IOException {
		// When there is no link, flush does nothing and does not throw.
		if (this.output != null) {
			this.output.flush();
		}
	}

	/** Big-endian, as the frames carry their command. */
	@Override
	public final short readShort() throws InterruptedException {
		byte[] bytes = new byte[2];
		this.input.read(bytes, 2);
		// The first byte is high: bytes 0x01 then 0x02 give 0x0102, which is 258.
		return (short) ((bytes[0] & 255) << 8 | bytes[1] & 255);
	}

	/** One byte, unsigned. */
	@Override
	public final int readInt() throws InterruptedException {
		byte[] bytes = new byte[1];
		this.input.read(bytes, 1);
		// Masking keeps 0xFF as 255 instead of -1.
		return bytes[0] & 255;
	}
}
