/*
 * Stands in for Geocoder wherever this shadow is loaded. isPresent always reports a geocoder.
 * getFromLocation returns one Chinese-locale address only for a point within 0.01 degrees, in both
 * latitude and longitude, of the fix that Device.locate sends; for any other point it returns an
 * empty list.
 */
package com.iflytek.ttk.chang;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The phone's geocoder service: it knows the address of the device's fixed location, and no other. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		// A maxResults of 0 or less gives an empty list, even at the matching point.
		if (Math.abs(latitude - 31.8206) < 0.01 && Math.abs(longitude - 117.2272) < 0.01 && maxResults > 0) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("安徽省");
			address.setLocality("合肥市");
			address.setAddressLine(0, "安徽省 合肥市 蜀山区");
			address.setLatitude(31.8206);
			address.setLongitude(117.2272);
			found.add(address);
		}
		return found;
	}
}
