/*
 * Wraps the list of places; getPois returns the stored list itself, null if never set.
 */
package com.iflytek.ichang.domain.mv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The places found near a location.
 */
public class AmapPoiList implements Serializable {
	public ArrayList<AmapPoi> pois;

	public ArrayList<AmapPoi> getPois() {
		return pois;
	}
}
