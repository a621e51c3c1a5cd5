/*
 * Receives one located place; the place fields can be null when reverse geocoding finds nothing.
 */
package com.iflytek.ichang.utils;

/**
 * Told where the device is: coordinates, city code, province, city name and street address.
 */
public interface LocationCallback {
	void onLocated(Double latitude, Double longitude, String cityId, String provinceId, String cityName, String address);
}
