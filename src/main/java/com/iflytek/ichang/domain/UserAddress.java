/*
 * Keeps one shared current address in a static field, read lazily from PreferenceHelper the first
 * time it is needed, while each address may also carry a separate copy of its last located place.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.utils.PreferenceHelper;

import java.io.Serializable;

/**
 * Where the user is (or has chosen to be). The current one is kept in memory and in the
 * preferences; realAddress is the last place the device itself located.
 */
public class UserAddress implements Serializable {
	/**
	 * setMyAddress replaces this without saving it; passing null makes the next getMyAddress read
	 * the preferences again.
	 */
	private static UserAddress myAddress;

	public double latitude;
	public double longitude;
	public String city;
	public String cityCode;
	public String province;
	public String address;
	private UserAddress realAddress;

	/** The current address: the one set last, else the saved one, else an empty one. */
	public static UserAddress getMyAddress() {
		if (myAddress == null) {
			myAddress = PreferenceHelper.getInstance().getObject(UserAddress.class);
		}
		if (myAddress == null) {
			// The blank address is cached too, so later calls stop consulting the preferences; its
			// 0,0 coordinates make addressIsValid false.
			myAddress = new UserAddress();
		}
		return myAddress;
	}

	public static void setMyAddress(UserAddress address) {
		myAddress = address;
	}

	public UserAddress getRealAddress() {
		return realAddress;
	}

	/** Keeps a copy, so choosing another city later leaves the located place as it was. */
	public void setRealAddress(UserAddress located) {
		if (located == null) {
			this.realAddress = null;
			return;
		}
		UserAddress copy = new UserAddress();
		copy.latitude = located.latitude;
		copy.longitude = located.longitude;
		copy.city = located.city;
		copy.cityCode = located.cityCode;
		copy.province = located.province;
		copy.address = located.address;
		this.realAddress = copy;
	}

	/** An address is usable once it has coordinates. */
	public boolean addressIsValid() {
		// Only an exact 0,0 pair is rejected; e.g. latitude 0 with longitude 116.4 counts as
		// valid.
		return latitude != 0 || longitude != 0;
	}
}
