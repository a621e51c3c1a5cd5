/*
 * Holds the state shared with two helpers, both built with this instance.
 * UserAddressLocationCallback fills address, located and locator when a fix arrives, and
 * TimeoutHandler receives message 1 once the delay runs out. startLocation creates a
 * LocationHelper wired to that callback and arms the timeout. The application context is stored
 * rather than the context passed in.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.os.Handler;

import com.iflytek.ichang.domain.UserAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device once per startLocation call; a timeout message cancels the attempt if no fix
 * arrives.
 */
public final class UserAddressLocator {
	Context context;
	LocationHelper locator;
	UserAddress address;
	/**
	 * Set by the callback only when a fix changes the saved city.
	 */
	boolean located;
	Handler timeoutHandler;
	private List<Object> listeners;
	private boolean started;
	private LocationCallback locationListener;

	public UserAddressLocator(Context context) {
		this.timeoutHandler = new TimeoutHandler(this);
		this.locationListener = new UserAddressLocationCallback(this);
		this.address = null;
		this.located = false;
		this.context = context.getApplicationContext();
		this.started = false;
		this.listeners = new ArrayList<>();
	}

	// Starts locating; the handler gives up after 20 seconds
	public final void startLocation() {
		// A new helper is created on every call; the callback stops it and clears the field when a
		// fix arrives.
		this.locator = new LocationHelper(this.context, this.locationListener);
		// Removing the old message first keeps only one pending timeout when startLocation is
		// called again.
		this.timeoutHandler.removeMessages(1);
		this.timeoutHandler.sendEmptyMessageDelayed(1, 20000L);
	}

	public final void notifyListeners() {
		// The loop body is empty, so listeners get no callback here.
		for (Object listener : this.listeners) {
		}
	}
}
