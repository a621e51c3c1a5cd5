/*
 * Describes one device as either a local DeviceHandle or a BluetoothDevice, plus a name and a type
 * code; each constructor sets only one of the two references and leaves the other null, so type or
 * the non-null getter tells them apart.
 */
package com.iflytek.migu.music.pojo;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.migu.music.device.DeviceHandle;

/**
 * 设备配置基本数据
 */
public class DeviceEntry implements Parcelable {

	// 本地设备
	public DeviceHandle handle = null;
	// 蓝牙设备
	public BluetoothDevice bluetoothDevice = null;
	// 设备名字
	private String name;
	// 设备类型 0 本地设备 3 其他设备，蓝牙设备由调用方指定
	public int type = 3;

	/**
	 * 蓝牙设备
	 */
	public DeviceEntry(BluetoothDevice bDevice, int type, String name) {
		super();
		this.bluetoothDevice = bDevice;
		this.type = type;
		this.name = name;
	}

	/**
	 * 本地设备
	 */
	public DeviceEntry(DeviceHandle dDevice, String name) {
		super();
		this.handle = dDevice;
		// Overrides the field default of 3, so every local entry has type 0.
		type = 0;
		this.name = name;
	}

	public final DeviceHandle getHandle() {
		return handle;
	}

	public final BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeInt(type);
	}

}
