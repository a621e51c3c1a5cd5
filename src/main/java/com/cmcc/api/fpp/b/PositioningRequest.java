/*
 * Mutable settings object: the setters and include methods only set fields that
 * PositioningClient.locate reads when it builds its report. The defaults are empty ids and every
 * reading left out, so a bare request asks for a point with no cell or Wi-Fi data.
 */
package com.cmcc.api.fpp.b;

/**
 * A positioning request as the app fills it (YdGisStartTask): the app's SPID and service id and
 * which readings go with it.
 */
public final class PositioningRequest {
	/**
	 * Empty rather than null by default; locate skips ServID while it is empty.
	 */
	public String spid = "";
	public String servId = "";
	public boolean withCell = false;
	public boolean withWifi = false;
	public boolean withAddress = false;

	// SPID: the app id the positioning service knows the app by
	public final void setSpid(String spid) {
		this.spid = spid;
	}

	// ServID
	public final void setServId(String servId) {
		this.servId = servId;
	}

	// send the serving and neighbouring cells
	public final void includeCell() {
		withCell = true;
	}

	// send the Wi-Fi scan
	public final void includeWifi() {
		withWifi = true;
	}

	// ask for the address as well as the point
	public final void includeAddress() {
		withAddress = true;
	}
}
