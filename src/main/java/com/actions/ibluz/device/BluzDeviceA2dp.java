/*
 * Connects the audio profiles of the target and then starts its data link. The base class calls
 * connectProfiles once the target is bonded. That method starts an A2DP connect by reflection, or
 * goes straight to readyConnect when the target's audio is already up. readyConnect calls the
 * subclass's connectData at most once per 3 s. The profile proxies arrive later: the init methods
 * copy their connected devices into connectedDevice, and checkReady resumes a connect that was
 * waiting for them. A2dpStateReceiver feeds onConnectionState and onDeviceConnected.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.actions.ibluz.d.BluzDeviceListener;

import java.util.List;

/**
 * Audio side of a speaker: the A2DP, hands-free and input profile proxies. Once the audio link of the
 * target is up, the data link is opened.
 */
public abstract class BluzDeviceA2dp extends BluzDeviceA2dpBase {
	/**
	 * These stay null when there is no adapter, because no proxy is requested then.
	 */
	BluetoothA2dp a2dp = null;
	BluetoothHeadset headset = null;
	BluetoothHidHost inputDevice = null;
	/** The device whose audio link is up. */
	BluetoothDevice connectedDevice = null;
	/** Set for 3 s after the data link is started, so a second trigger is dropped. */
	boolean resetFlag = false;

	BluzDeviceA2dp(Context context) {
		super(context);
		if (this.adapter != null) {
			this.adapter.getProfileProxy(context, new A2dpServiceListener(this), BluetoothProfile.A2DP);
			this.adapter.getProfileProxy(context, new HeadsetServiceListener(this), BluetoothProfile.HEADSET);
			this.adapter.getProfileProxy(context, new InputServiceListener(this), BluetoothProfile.HID_HOST);
		}
		IntentFilter filter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// The state receiver is registered even without an adapter.
		context.registerReceiver(new A2dpStateReceiver(this), filter);
	}

	static void initA2dp(BluzDeviceA2dp owner) {
		// Needs owner.a2dp to be set, since it is dereferenced. Only the first connected device is
		// taken.
		List<BluetoothDevice> devices = owner.a2dp.getConnectedDevices();
		if (!devices.isEmpty()) {
			owner.connectedDevice = devices.get(0);
		}
	}

	/**
	 * A speaker connected through hands-free only counts as connected too.
	 */
	static void initHeadset(BluzDeviceA2dp owner) {
		List<BluetoothDevice> devices = owner.headset.getConnectedDevices();
		// An A2DP device that is already recorded is kept.
		if (owner.connectedDevice == null && !devices.isEmpty()) {
			owner.connectedDevice = devices.get(0);
		}
	}

	static void initInput(BluzDeviceA2dp owner) {
		Log.i("BluzDeviceA2dp", "input devices:" + owner.inputDevice.getConnectedDevices().size());
	}

	/**
	 * A connect asked for before the A2DP proxy was there goes on now.
	 */
	final void checkReady() {
		if (this.targetDevice != null && this.connectedDevice == null
				&& this.targetDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			this.connectProfiles(this.targetDevice);
		}
	}

	@Override
	final void connectProfiles(BluetoothDevice device) {
		// Audio is already up with this device, so the A2DP connect is skipped. When
		// connectedDevice is null, equals returns false.
		if (device.equals(this.connectedDevice)) {
			this.readyConnect();
		} else if (this.a2dp != null) {
			try {
				// connect is hidden; it is looked up by reflection
				BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class).invoke(this.a2dp, device);
			} catch (Exception e) {
				// A failed reflective call is only printed, and no state is reported. When a2dp is
				// null, nothing happens at all.
				e.printStackTrace();
			}
		}
	}

	final void onConnectionState(int state) {
		this.callbackReceived = true;
		// Intermediate profile states only mark the callback as received. The state is reported
		// for lastDevice, not for connectedDevice.
		if (state == BluetoothProfile.STATE_CONNECTED) {
			this.notifyState(this.lastDevice, BluzDeviceListener.STATE_AUDIO_CONNECTED);
		} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
			this.notifyState(this.lastDevice, BluzDeviceListener.STATE_DISCONNECTED);
		}
	}

	/**
	 * The data link of the target follows its audio link after a short pause.
	 */
	final void onDeviceConnected(BluetoothDevice device) {
		this.connectedDevice = device;
		// A null device just clears connectedDevice. Only the target schedules the data link,
		// through A2dpTimeoutTask after 1000 ms.
		if (device != null && device.equals(this.targetDevice)) {
			this.handler.postDelayed(new A2dpTimeoutTask(this), 1000L);
		}
	}

	/**
	 * No audio link came up in time: the data link is tried alone.
	 */
	@Override
	final void onCallbackTimeout() {
		this.readyConnect();
	}

	final void readyConnect() {
		// A second call returns while resetFlag is set or when there is no target, so connectData
		// runs at most once per 3 s window.
		if (this.resetFlag || this.targetDevice == null) {
			return;
		}
		this.resetFlag = true;
		this.handler.postDelayed(new ResetFlagTask(this), 3000L);
		this.connectData(this.targetDevice);
	}

	abstract void connectData(BluetoothDevice device);
}
