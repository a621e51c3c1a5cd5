/*
 * A serializable city record; cityName is the key SectionedCityAdapter looks up in its letter map.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A city of the city list.
 */
public class CityCode implements Serializable {
	public String cityName;
	public String cityCode;
	public String province;
	public String letter;
	public double latitude;
	public double longitude;
}
