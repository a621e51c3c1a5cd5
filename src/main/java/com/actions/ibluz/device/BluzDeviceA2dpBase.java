/*
 * Handles scanning, bonding and listener delivery for one speaker connection. connect stores the
 * target and either bonds it or calls onTargetBonded directly. onTargetBonded starts a 6 s
 * callback timer and hands the target to the subclass's connectProfiles. BondReceiver and
 * DiscoveryReceiver are registered in the constructor and feed back through onTargetBonded,
 * onBondStateChanged and the notify methods.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.actions.ibluz.d.BluzDeviceListener;

/**
 * Scanning and bonding: a device is bonded first, then its profiles are connected.
 */
public abstract class BluzDeviceA2dpBase {
	final Context context;
	final BluetoothAdapter adapter;
	/**
	 * new Handler() binds to the looper of the constructing thread, so the object must be built on
	 * a looper thread. Every delayed task in the subclasses runs there.
	 */
	final Handler handler = new Handler();
	BluetoothDevice targetDevice = null;
	/**
	 * Only read here: it is compared with the target and is the device that notifyState reports.
	 */
	BluetoothDevice lastDevice = null;
	/**
	 * Cleared when a profile connect starts and set by onConnectionState; it is read through
	 * isCallbackReceived.
	 */
	boolean callbackReceived = false;
	BluzDeviceListener listener = null;

	BluzDeviceA2dpBase(Context context) {
		this.context = context;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothDevice.ACTION_UUID);
		context.registerReceiver(new BondReceiver(this), filter);
		filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(new DiscoveryReceiver(this), filter);
	}

	public final void setOnDeviceListener(BluzDeviceListener listener) {
		this.listener = listener;
	}

	public final boolean isEnabled() {
		// Returns false when the device has no Bluetooth adapter.
		return this.adapter != null && this.adapter.isEnabled();
	}

	/**
	 * Bonded devices are reported first (on the next loop turn, once the caller has set its
	 * listener), then the scan reports the others.
	 */
	public final void startDiscovery() {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					notifyFound(device);
				}
			}
		});
		// Cancelling first restarts a scan that is already running. The adapter is dereferenced
		// here, so it must exist.
		this.adapter.cancelDiscovery();
		this.adapter.startDiscovery();
	}

	/**
	 * Bonds the device when needed; BondReceiver goes on once it is bonded.
	 */
	public final void connect(BluetoothDevice device) {
		this.targetDevice = device;
		// Any running scan is stopped before bonding or connecting.
		this.adapter.cancelDiscovery();
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			this.onTargetBonded();
		} else {
			// When bonding succeeds, BondReceiver carries the connect on.
			device.createBond();
		}
	}

	/**
	 * The profile connect must answer within 6 s, or onCallbackTimeout runs.
	 */
	void onTargetBonded() {
		// Cleared before the timer is posted, so a true value left by an earlier connect does not
		// count for this one.
		this.callbackReceived = false;
		this.handler.postDelayed(new CallbackTimeoutTask(this), 6000L);
		this.connectProfiles(this.targetDevice);
	}

	void onBondStateChanged(int state) {
		// Only a drop to BOND_NONE for the target is reported, as STATE_PAIR_FAILED. The
		// BOND_BONDING and BOND_BONDED states are ignored here.
		if (state == BluetoothDevice.BOND_NONE && this.lastDevice != null && this.lastDevice.equals(this.targetDevice)) {
			this.notifyState(this.lastDevice, BluzDeviceListener.STATE_PAIR_FAILED);
		}
	}

	final boolean isCallbackReceived() {
		return this.callbackReceived;
	}

	abstract void connectProfiles(BluetoothDevice device);

	abstract void onCallbackTimeout();

	final void notifyState(BluetoothDevice device, int state) {
		// With no listener set, events are dropped and not queued.
		if (this.listener != null) {
			this.listener.onConnectionStateChanged(device, state);
		}
	}

	final void notifyFound(BluetoothDevice device) {
		if (this.listener != null) {
			this.listener.onFound(device);
		}
	}

	final void notifyDiscoveryFinished() {
		if (this.listener != null) {
			this.listener.onDiscoveryFinished();
		}
	}
}
