package com.cmcc.api.fpp.b;

/**
 * A positioning request as the app fills it (YdGisStartTask): the app's SPID and service id and
 * which readings go with it.
 */
public final class b_2 {
	public String spid = "";
	public String servId = "";
	public boolean withCell = false;
	public boolean withWifi = false;
	public boolean withAddress = false;

	// SPID: the app id the positioning service knows the app by
	public final void a(String spid) {
		this.spid = spid;
	}

	// ServID
	public final void b(String servId) {
		this.servId = servId;
	}

	// send the serving and neighbouring cells
	public final void d() {
		withCell = true;
	}

	// send the Wi-Fi scan
	public final void f() {
		withWifi = true;
	}

	// ask for the address as well as the point
	public final void h() {
		withAddress = true;
	}
}
