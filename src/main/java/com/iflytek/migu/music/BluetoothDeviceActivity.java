/*
 * Runs the device-picker screen for the speaker. initContent seeds deviceEntries with a
 * placeholder row, obtains a DeviceConnector, starts discovery and wires DeviceCallback,
 * ConnectionCallback, the SPP manager and the list listeners. The callbacks, the adapter and
 * RefreshListener all read and change the shared fields here, above all deviceEntries,
 * selectedIndex, retryCount and discoveryDone. A row tap only records selectedIndex; the connect
 * view then acts on that entry. It may open the home menu, connect over SPP, resend keys through
 * bluetoothService, or ask the connector to connect. sendCommand writes either framed random test
 * data or raw text over SPP.
 */
package com.iflytek.migu.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.d.BluzDeviceFactory;
import com.actions.ibluz.d.BluzDeviceListener;
import com.actions.ibluz.device.ConnectionListener;
import com.actions.ibluz.device.DeviceConnector;
import com.actions.ibluz.manager.BluzManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;
import com.iflytek.migu.music.adapter.DeviceListAdapter;
import com.iflytek.migu.music.device.DeviceHandle;
import com.iflytek.migu.music.bluetooth.SppConnectionManager;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BluetoothDeviceActivity extends MiguBaseActivity implements View.OnClickListener {
	private static boolean initialized = true;
	/**
	 * Cleared by startDiscovery and set by every DeviceCallback.onFound call. refreshDeviceList
	 * rebuilds the list only while it is false.
	 */
	boolean discoveryDone;
	/**
	 * Shared retry budget for failed connects. startDiscovery resets it, and DeviceCallback counts
	 * it up to 5 before giving up.
	 */
	int retryCount;
	boolean connecting = false;
	DeviceConnector bluetoothManager;
	/**
	 * True until the first state change after a connect request. DeviceCallback then stamps
	 * connectStartTime and clears it, and ConnectionCallback sets it again on disconnect.
	 */
	boolean connectPending = true;
	long connectStartTime = 0L;
	private long lastTime = 0L;
	/**
	 * Set by ConnectionCallback.onConnected and released and nulled in onDisconnected, so it is
	 * non-null only while a data link is up.
	 */
	BluzManager bluetoothService;
	Context context;
	/**
	 * Both keys are built in initContent and sent as a disconnect-then-connect pair for entries of
	 * type 11.
	 */
	private int connectCommand;
	private int disconnectCommand;
	private TextView statusText;
	private DeviceEntry selectedDevice;
	/**
	 * Holds -1 while nothing is selected. DeviceItemClickListener sets it after subtracting header
	 * rows, and RefreshListener resets it to -1.
	 */
	int selectedIndex = -1;
	private SppConnectionManager sppController = null;
	/**
	 * Name of the last device chosen in onClick, with null replaced by an empty string.
	 * ModeCallback checks it for Mini or Boom Box.
	 */
	String deviceName = "";
	/**
	 * Shown only on the SPP connect path; BluetoothHandler dismisses it on messages 4 and 5.
	 */
	ProgressDialog progressDialog;
	/**
	 * Pairing-failure dialog created by DeviceCallback. Both of its button listeners dismiss it
	 * and reset this field to null.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Receives the SppConnectionManager messages that BluetoothHandler turns into toasts, the
	 * dialog dismissal and the switch to ControlActivity.
	 */
	private final Handler handler = new BluetoothHandler(this);
	@SuppressLint("ShowToast")
	private BluzDeviceListener callback = new DeviceCallback(this);
	private ConnectionListener connectionCallback = new ConnectionCallback(this);
	PullToRefreshListView deviceListView;
	DeviceListAdapter deviceAdapter;
	/**
	 * Every reset clears this list and then adds the placeholder, so the placeholder is always the
	 * first row.
	 */
	List<DeviceEntry> deviceEntries;
	private static final byte FRAME_HEAD1 = 86;
	private static final byte FRAME_HEAD2 = 69;

	// frame: two header bytes, total length, frame type, random payload, trailing zero
	private static byte[] buildPacket(int len, int type) {
		// Bytes 0 to 3 are the header, so random filling starts at index 4. For len 10 and type 7,
		// totalLen is 15: bytes 4 to 13 carry data, byte 14 is the zero, byte 2 is 15 and byte 3
		// is -52.
		int postion = 4;
		int totalLen = len + 5;
		byte packetFinish = 0;
		byte[] result = new byte[totalLen];
		Random random = new Random();
		byte b;

		// Type 1 is used for the first frame, 2 for middle frames, 4 for the last frame and 7 for
		// a lone frame. Any other type gets 0, the same as type 2.
		switch (type) {
		case 4:
			b = -69;
			break;
		case 7:
			b = -52;
			break;
		case 2:
			b = 0;
			break;
		case 1:
			b = -86;
			break;
		default:
			b = 0;
		}

		while (postion < totalLen) {
			result[postion] = (byte) (random.nextInt());
			postion++;
		}

		result[0] = FRAME_HEAD1;
		result[1] = FRAME_HEAD2;
		// The length byte counts the whole frame, header and terminator included, so a 95-byte
		// payload gives 100. The cast keeps only the low 8 bits of totalLen.
		result[2] = (byte) totalLen;
		result[3] = b;
		result[totalLen - 1] = packetFinish;
		return result;
	}

	// "ve,<n>" sends n random bytes split into frames of at most 95 bytes
	public final void sendCommand(String command) {
		// State 3 is the only state in which anything is written. Otherwise a not-connected toast
		// is shown and the command is dropped.
		if (this.sppController.getState() != 3) {
			Toast.makeText(this.context, R.string.notConnected, Toast.LENGTH_SHORT).show();
		} else {
			// An empty command sends nothing.
			if (command.length() > 0) {
				if (command.matches("[vV][eE],\\d+")) {
					// The digits after the comma are parsed. If they exceed the int range,
					// Integer.parseInt throws NumberFormatException.
					int len = Integer.parseInt(command.substring(3));
					int dataCount;
					int frameCount = 0;

					byte[] packet;
					// Counts full 95-byte chunks and leaves the remainder in dataCount. For len
					// 200 that is frameCount 2 and remainder 10, so three frames in total.
					for (dataCount = len; dataCount >= 95; dataCount -= 95) {
						frameCount++;
					}

					// Zero or one frame means len is at most 95, including 0. Such a command goes
					// out as one type-7 frame; len 0 gives a 5-byte frame with no data.
					if (1 >= (dataCount > 0 ? frameCount + 1 : frameCount)) {
						packet = buildPacket(len, 7);
						this.sppController.write(packet);
					} else {
						// First frame: 95 bytes of type 1. Middle frames of type 2 follow while
						// more than 95 bytes remain, and the last type-4 frame carries 1 to 95
						// bytes. For len 200 this gives 95, 95, 10; for len 190 it gives 95, 95.
						packet = buildPacket(95, 1);
						this.sppController.write(packet);

						for (dataCount = len - 95; dataCount > 95; dataCount -= 95) {
							packet = buildPacket(95, 2);
							this.sppController.write(packet);
						}

						packet = buildPacket(dataCount, 4);
						this.sppController.write(packet);
					}
				} else {
					byte[] sendBuf;
					// AT commands get a carriage return added unless they already end with one.
					// Other text is sent as is, encoded with the platform default charset.
					if (command.matches("[aA][tT].*") && !command.endsWith("\r")) {
						String buffer = command + "\r";
						sendBuf = buffer.getBytes();
						this.sppController.write(sendBuf);
					} else {
						sendBuf = command.getBytes();
						this.sppController.write(sendBuf);
					}
				}
			}
		}

	}

	@Override
	protected final void initContent() {
		// The keys are built once here; onClick later sends them through bluetoothService.
		this.connectCommand = BluzManager.buildKey(3, 128);
		this.disconnectCommand = BluzManager.buildKey(4, 129);
		// context is the hosting activity from the base class. The listeners and callbacks use it
		// for toasts, dialogs and launches.
		this.context = this.activity;
		this.deviceEntries = new ArrayList();
		// The placeholder must exist before the adapter is created, so the first row is the
		// placeholder.
		this.addDefaultDevice();
		if (this.bluetoothManager == null) {
			this.bluetoothManager = BluzDeviceFactory.getDevice(this.activity);
		}

		this.bluetoothManager = this.bluetoothManager;
		this.statusText = this.findView(R.id.connect);
		this.deviceListView = this.findView(R.id.deviceList);
		this.startDiscovery();
		this.bluetoothManager.setOnDeviceListener(this.callback);
		this.deviceAdapter = new DeviceListAdapter(this.getContext(), this.deviceEntries);
		this.deviceListView.setAdapter(this.deviceAdapter);
		// The SPP manager posts its events to handler. onResume starts it when its state is 0, and
		// onDestroy stops it.
		this.sppController = new SppConnectionManager(this.handler);
		this.bluetoothManager.setOnConnectionListener(this.connectionCallback);

		((View) this.findView(R.id.back)).setOnClickListener(new BackClickListener(this));
		((View) this.findView(R.id.helpIcon)).setOnClickListener(new SettingsClickListener(this));
		this.statusText.setOnClickListener(this);
		this.deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		this.deviceListView.setOnRefreshListener(new RefreshListener(this));
	}

	public static void launch(Context context) {
		ExternalActivity.start(context, BluetoothDeviceActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.bluetoothDevice;
	}

	final void addDefaultDevice() {
		// The placeholder wraps a DeviceHandle rather than a BluetoothDevice. That is why
		// findDeviceEntry and getDeviceState skip it, since its bluetoothDevice is null for them.
		DeviceHandle deviceHandle = new DeviceHandle("Guts Singer", "");
		DeviceEntry deviceEntry = new DeviceEntry(deviceHandle, deviceHandle.getAddress());
		this.deviceEntries.add(deviceEntry);
	}

	final void startDiscovery() {
		Intent intent;
		// If Bluetooth is off, the system is asked to enable it with request code 100, and
		// discovery does not start in this call.
		if (this.bluetoothManager.isEnabled()) {
			// Both fields are reset before refreshDeviceList runs, so the list is rebuilt and the
			// retry budget starts again at 0.
			this.discoveryDone = false;
			this.retryCount = 0;
			this.refreshDeviceList();
			Toast.makeText(this.context, "正在搜索蓝牙设备...", Toast.LENGTH_SHORT).show();
			this.bluetoothManager.startDiscovery();
		} else {
			intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			((Activity) this.context).startActivityForResult(intent, 100);
		}

	}

	/**
	 * Returns the first entry whose device has the same address, or null. The placeholder and any
	 * entry without a device are skipped. The method is synchronized on the activity.
	 */
	synchronized DeviceEntry findDeviceEntry(BluetoothDevice bluetoothDevice) {
		Iterator iterator = this.deviceEntries.iterator();
		DeviceEntry deviceEntry;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			deviceEntry = (DeviceEntry) iterator.next();
		} while (deviceEntry.bluetoothDevice == null
				|| !deviceEntry.bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress()));

		return deviceEntry;
	}

	final void refreshDeviceList() {
		int state = 3;
		// Once onFound has run since the last startDiscovery, the found entries are kept instead
		// of being wiped.
		if (!this.discoveryDone) {
			this.deviceEntries.clear();
			this.addDefaultDevice();
		}

		BluetoothDevice connectedDevice = this.bluetoothManager.getConnectedDevice();
		if (connectedDevice != null) {
			// The manager's current device is added with its existing entry type if there is one.
			// Otherwise it gets 11 for a data link or 1 for an audio link.
			state = this.getDeviceState(connectedDevice, 11);
		} else {
			connectedDevice = this.bluetoothManager.getAudioDevice();
			if (connectedDevice != null) {
				state = this.getDeviceState(connectedDevice, 1);
			}
		}

		// The device is added only when no entry with its address exists, so repeated refreshes
		// never duplicate it.
		if (connectedDevice != null && this.findDeviceEntry(connectedDevice) == null) {
			DeviceEntry deviceEntry = new DeviceEntry(connectedDevice, state, connectedDevice.getAddress());
			this.deviceEntries.add(deviceEntry);
		}

	}

	/**
	 * Returns the type of the first entry whose device equals the given one, or dfltState when
	 * there is none.
	 */
	private int getDeviceState(BluetoothDevice bluetoothDevice, int dfltState) {
		int result = dfltState;
		Iterator iterator = this.deviceEntries.iterator();

		while (iterator.hasNext()) {
			DeviceEntry deviceEntry = (DeviceEntry) iterator.next();
			if (deviceEntry.bluetoothDevice != null && deviceEntry.bluetoothDevice.equals(bluetoothDevice)) {
				result = deviceEntry.type;
				break;
			}
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		if (view == statusText) {
			// Nothing is selected yet, either because no row was tapped or because a refresh reset
			// the selection.
			if (selectedIndex == -1) {
				Toast.makeText(context, "请先选择设备", Toast.LENGTH_SHORT).show();
			} else {
				// selectedIndex was corrected for header rows, so it indexes deviceEntries
				// directly.
				selectedDevice = deviceEntries.get(selectedIndex);
				// An entry with a handle, such as the placeholder, opens the home menu and does
				// not connect.
				if (selectedDevice.getHandle() != null) {
					HomeMenuActivity.launch(context);
					
				} else {
					// BluetoothDevice.getName can return null, so null is replaced with an empty
					// string before the contains checks.
					deviceName = selectedDevice.getBluetoothDevice().getName();
					if (deviceName == null) {
						deviceName = "";
					}
					// Names containing MIII connect over SPP. The progress dialog stays up until
					// BluetoothHandler gets message 4 or 5.
					if (deviceName.contains("MIII")) {
						BluetoothDevice device = selectedDevice.getBluetoothDevice();
						sppController.connect(device);
						progressDialog = ProgressDialog.show(activity, null, "正在建立spp连接，请稍后...");
					} else {
						System.out.println(bluetoothService);
						// For type 11 entries, the disconnect key and then the connect key are
						// resent through bluetoothService, which ConnectionCallback creates on
						// connect.
						if (selectedDevice.type == 11) {
							bluetoothService.sendCommand(disconnectCommand);
							bluetoothService.sendCommand(connectCommand);
						} else {
							// For a fresh connect, connectPending makes DeviceCallback restamp
							// connectStartTime at the first state change.
							connectPending = true;
							bluetoothManager.connect(selectedDevice.bluetoothDevice);
							connectStartTime = System.nanoTime();
						}
					}
				}
			}
		}
	}

	@Override
	public final synchronized void onResume() {
		super.onResume();
		Log.e("BrowserActivity", "+ ON RESUME +");
		// The SPP manager is started only from state 0, so resuming while it is connecting or
		// connected does not restart it.
		if (this.sppController != null && this.sppController.getState() == 0) {
			this.sppController.start();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The SPP manager is stopped only if initContent created it.
		if (this.sppController != null) {
			this.sppController.stop();
		}

		Log.e("BrowserActivity", "--- ON DESTROY ---");
	}

}
