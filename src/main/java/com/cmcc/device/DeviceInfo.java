/*
 * Reads identifiers of the device: the first IPv4 and MAC address found for interfaces named with
 * "eth" and with "wlan", a device id from an INI file, the Android ID and the build model. The
 * address helpers scan NetworkInterface and return null on no match or on SocketException. The
 * public getters turn that null into an empty string, so each pair keeps its "|" separator.
 */
package com.cmcc.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cmcc.device.ini.IniFile;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
	
	private static final String orEmpty(String value) {
		return null == value ? "" : value;
	}
	
	/**
	 * Matching is by name prefix, so "eth" matches "eth0" and "eth1". The first matching interface
	 * that reports a hardware address wins, in the order the system lists them.
	 */
	private static final String getMacByInterface(String name) {
		try {
			byte[] mac;
			NetworkInterface eth;
			Enumeration<NetworkInterface> eths =
					NetworkInterface.getNetworkInterfaces();
			while (eths.hasMoreElements()) {
				eth = eths.nextElement();
				mac = eth.getHardwareAddress();
				if (false == eth.getName().startsWith(name) || null == mac)
					continue;
				else {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < mac.length; i++) {
						String s = Integer.toHexString(mac[i] & 0xFF);
						// Pads single hex digits, so byte 0x0A gives "a" and then "0a". Six bytes
						// make a 12-char string with no separators, upper-cased on return.
						sb.append(s.length() == 1 ? 0 + s : s);
					}
					return sb.toString().toUpperCase();
				}
			}
		} catch (SocketException ignored) { }
		return null;
	}
	
	/**
	 * Skips loopback and IPv6 addresses and returns the first IPv4 address of the first matching
	 * interface that has one.
	 */
	private static final String getIpByInterface(String name) {
		try {
			NetworkInterface nif;
			Enumeration<InetAddress> ips;
			InetAddress ip;
			Enumeration<NetworkInterface> nifs =
					NetworkInterface.getNetworkInterfaces();
			while (nifs.hasMoreElements()) {
				nif = nifs.nextElement();
				if (false == nif.getName().startsWith(name))
					continue;
				ips = nif.getInetAddresses();
				while (ips.hasMoreElements()) {
					ip = ips.nextElement();
					if (ip instanceof Inet4Address
							&& false == ip.isLoopbackAddress())
						return ip.getHostAddress();
				}
			}
		} catch (SocketException ignored) { }
		return null;
	}
	
	public static final String getIpAddresses() {
		return orEmpty(getIpByInterface("eth"))
				+ "|"
				+ orEmpty(getIpByInterface("wlan"));
	}
	
	public static final String getMacAddresses() {
		return orEmpty(getMacByInterface("eth"))
				+ "|"
				+ orEmpty(getMacByInterface("wlan"));
	}
	
	/**
	 * Returns null when the file is missing or has no DeviceId under the DEVICE section, because
	 * IniFile swallows read errors.
	 */
	public static final String getDeviceId() {
		return new IniFile("/etc/ini/DeviceID.ini").getValue("DEVICE", "DeviceId");
	}
	
	public static final String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	public static final String getModel() {
		return Build.MODEL;
	}
}
