/*
 * Answers network questions for the download code through the Android ConnectivityManager, looked
 * up again on each call. getNetworkInfo returns the active network, or null when there is none or
 * the manager can't be obtained. isRoaming reports true only when the active network is mobile and
 * roaming. getCurrentTime is the wall clock in milliseconds.
 */
package com.iflytek.ichang.download.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Provides the current time and the state of the active network.
 */
public final class DownloadHttpClient implements NetworkProvider {

    private Context context;

    public DownloadHttpClient(Context context) {
	this.context = context;
    }

    @Override
    public final long getCurrentTime() {
	return System.currentTimeMillis();
    }

    @Override
    public final NetworkInfo getNetworkInfo() {
	NetworkInfo info;

	// The manager is looked up on each call rather than cached, and a null result is logged and
	// reported as no network.
	ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm == null) {
	    Log.w("IchangDownload", "couldn't get connectivity manager");
	    info = null;
	} else {
	    info = cm.getActiveNetworkInfo();
	}
	return info;
    }

    @Override
    public final boolean isRoaming() {
	boolean roaming = false;

	ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm == null) {
	    Log.w("IchangDownload", "couldn't get connectivity manager");
	} else {
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null) {
		// Roaming only counts on a mobile network, so with an active Wi-Fi network this returns
		// false even if the device's radio is roaming.
		boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
		if (isMobile) {
		    roaming = activeNetwork.isRoaming();
		}
	    }
	}

	return roaming;
    }
}
