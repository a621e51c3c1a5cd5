/*
 * Runs the app's Bluetooth stack against a shadow speaker: @Before connects a DeviceConnector and
 * waits for its listener. Each test then reads what the app wrote from the socket's output sink,
 * feeds the speaker's side through the input feeder, and waits with waitFor, which keeps idling
 * the main looper so posted callbacks run.
 */
package com.actions.ibluz.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.actions.ibluz.client.BluzClient;
import com.actions.ibluz.device.ConnectionListener;
import com.actions.ibluz.device.DeviceConnector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.shadows.ShadowLooper;

/** The speaker is a shadow device; the test reads and writes the other end of its socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluzManagerTest {
	/** A read the app never answers is interrupted after this and fails; CI never hangs. */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);
	private DeviceConnector connector;
	private DataInputStream fromApp;
	private BluetoothSocket socket;
	private BluetoothDevice connected;

	/**
	 * Bluetooth is switched on and the speaker marked bonded before the connector is made or asked
	 * to connect.
	 */
	@Before
	public void connect() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
		socket = speaker.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// fromApp reads every byte the app writes to this socket, in order.
		fromApp = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		connector = new DeviceConnector(RuntimeEnvironment.getApplication());
		connector.setOnConnectionListener(new ConnectionListener() {
			public void onConnected(BluetoothDevice device) {
				connected = device;
			}

			public void onDisconnected(BluetoothDevice device) {
			}
		});
		connector.connect(speaker);
		// no audio link answers, so the data link is opened after the callback timeout
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		// Done only once the listener has fired and stored the device.
		waitFor(() -> connected != null);
		assertEquals(speaker, connector.getConnectedDevice());
	}

	@Test
	public void requestIsEncodedAndReplyDecoded() throws Exception {
		final boolean[] ready = new boolean[1];
		// Creating the manager makes the app send its first request at once; ready flips when the
		// reply is decoded.
		new BluzManager(connector, () -> ready[0] = true);

		byte[] request = read(16);
		// Compared byte for byte; bytes 6 and 7 read little-endian give 16, the request's own
		// length, as the segment test reads them.
		assertArrayEquals(new byte[] { 1, -2, 0, 0, 0x51, 0, 16, 0, 0, 0, 0, -128, 0, 0, 0, -128 }, request);

		// By the same rule, bytes 6 and 7 give 40 | 0 << 8 = 40, the reply's full length.
		byte[] reply = new byte[40];
		reply[0] = 1;
		reply[1] = -2;
		reply[4] = 0x41;
		reply[6] = 40;
		shadowOf(socket).getInputStreamFeeder().write(reply);
		waitFor(() -> ready[0]);
	}

	@Test
	public void modeEventsPassOnceTheSpeakerHasAnsweredTheFirstRequest() throws Exception {
		final boolean[] ready = new boolean[1];
		final int[] mode = { -1 };
		BluzManager manager = new BluzManager(connector, () -> ready[0] = true);
		// Only events whose key is type 5, id 128 change mode; -1 means none has arrived yet.
		manager.setOnModeChangedListener((key, value) -> mode[0] = key == BluzManager.buildKey(5, 128) ? value : mode[0]);
		// Reading the request first makes the report arrive after it but before the answer.
		read(16);

		// a report of mode 1 (key: type 5, id 128) before the answer is dropped
		byte[] report = { 1, -2, 0, 0, 5, (byte) 128, 16, 0, 1, 0, 0, 0, 0, 0, 0, 0 };
		shadowOf(socket).getInputStreamFeeder().write(report);
		byte[] answer = new byte[40];
		answer[0] = 1;
		answer[1] = -2;
		answer[4] = 0x41;
		answer[6] = 40;
		shadowOf(socket).getInputStreamFeeder().write(answer);
		waitFor(() -> ready[0]);
		// Still -1: the early report, carrying mode 1, was not passed on.
		assertEquals(-1, mode[0]);

		// Mode 0 differs from the dropped report's 1, so reaching 0 proves this second report
		// passed.
		report[8] = 0;
		shadowOf(socket).getInputStreamFeeder().write(report);
		waitFor(() -> mode[0] == 0);
	}

	@Test
	public void largePayloadGoesInAcknowledgedSegments() throws Exception {
		byte[] data = new byte[450];
		// Each byte holds its index mod 256, so a dropped, repeated or reordered segment changes
		// the joined bytes.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		new BluzClient(connector).sendData(7, data);

		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		// 450 bytes split as 200 + 200 + 50; each header is expected to carry its flag in byte 2
		// and its index 0, 1, 2 in byte 3.
		int[] flags = { 20, 24, 28 };
		int[] sizes = { 200, 200, 50 };
		for (int i = 0; i < 3; i++) {
			byte[] head = read(16);
			assertEquals(flags[i], head[2]);
			assertEquals(i, head[3]);
			// E.g. head[6] = 216, head[7] = 0 gives a length of 216, so 200 body bytes follow the
			// 16-byte header.
			int length = (head[6] & 255) | (head[7] & 255) << 8;
			byte[] body = read(length - 16);
			// Only the first sizes[i] body bytes are kept, so anything after them in a body is
			// ignored.
			joined.write(body, 0, sizes[i]);
			// Each segment is acknowledged only after it has been read, so the next one must
			// follow that acknowledgement.
			byte[] ack = { 1, -2, 0, 0, 0x52, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			shadowOf(socket).getInputStreamFeeder().write(ack);
		}
		assertArrayEquals(data, joined.toByteArray());
		// Nothing further was sent after the third segment.
		assertEquals(0, fromApp.available());
	}

	/** What the app sent next; fails rather than blocks when it sends nothing. */
	private byte[] read(int count) throws Exception {
		// Waits until all count bytes are buffered, so readFully never blocks.
		waitFor(() -> fromApp.available() >= count);
		byte[] bytes = new byte[count];
		fromApp.readFully(bytes);
		return bytes;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds plus
		// looper work.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// The condition is checked once more, so running out of rounds fails the test instead of
		// passing silently.
		assertTrue(condition.call());
	}
}
