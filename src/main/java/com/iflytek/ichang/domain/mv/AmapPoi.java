/*
 * Plain POI record with partial accessors: name and location have getters and setters, while
 * address and userSeat have only setters, so callers read those two fields directly.
 */
package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

/**
 * A place (POI) a work can be tagged with.
 */
public class AmapPoi implements Serializable {
	public String name;
	public String address;
	public String location;
	public boolean userSeat;

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setUserSeat(boolean userSeat) {
		this.userSeat = userSeat;
	}
}
