/*
 * Sets up a simulated Bluetooth host for a test run. start() turns the shadow adapter on or off
 * from the bluetooth system property and registers one bonded device with the Speaker's name. It
 * opens that device's RFCOMM socket and hands the socket's output sink and input feeder to a new
 * Speaker, which the caller closes when done. It also registers Prompt as the activity that
 * answers ACTION_REQUEST_ENABLE, so an app's request resolves to it. Prompt turns the shadow
 * adapter on only for the allowing button and reports RESULT_OK or RESULT_CANCELED back.
 */
package com.iflytek.ttk.chang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actions.ibluz.speaker.Speaker;

import java.io.Closeable;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's Bluetooth: the adapter, on (or off, with -Dbluetooth=off), a speaker bonded to it whose end of the
 * serial-port link the stand-in speaker serves, and Android's prompt when an app asks to turn Bluetooth on.
 */
final class Bluetooth {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private Bluetooth() {
	}

	/**
	 * Must run once the Robolectric application exists, since it reads RuntimeEnvironment. Any
	 * value of the bluetooth property other than off, including no value at all, leaves the
	 * adapter on.
	 */
	static Closeable start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(!"off".equals(System.getProperty("bluetooth")));
		BluetoothDevice device = adapter.getRemoteDevice("00:1A:7D:DA:71:13");
		shadowOf(device).setName(Speaker.NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		// The bonded set holds only this device, so a lookup of paired devices finds exactly the
		// speaker.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		// Robolectric gives every RFCOMM socket opened to a device as this one socket
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		ComponentName prompt = new ComponentName(app.getPackageName(), Prompt.class.getName());
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(prompt);
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Implicit activity intents are resolved only against filters that carry the default
		// category; without it the request-enable intent would find no activity.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(prompt, filter);
		return new Speaker(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
	}

	/** Android's prompt to turn Bluetooth on: allowing turns it on; either answer goes back to the app. */
	public static final class Prompt extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView text = new TextView(this);
			text.setText("一个应用想要开启蓝牙。");
			layout.addView(text);
			// The label is both the button's text and the answer: only 允许 turns the adapter on,
			// while 拒绝 leaves it as it was and returns RESULT_CANCELED.
			for (final String label : new String[] { "拒绝", "允许" }) {
				Button button = new Button(this);
				button.setText(label);
				button.setOnClickListener(v -> {
					boolean allowed = "允许".equals(label);
					if (allowed) {
						shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
					}
					setResult(allowed ? RESULT_OK : RESULT_CANCELED);
					finish();
				});
				layout.addView(button);
			}
			setContentView(layout);
		}
	}
}
