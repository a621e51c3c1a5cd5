package com.iflytek.ichang.download.service;

import android.net.NetworkInfo;

/**
 * Provides the current time and network state for use by download workers.
 * 
 */
public interface NetworkProvider {

    /**
     * DownloadHttpClient implements these with System.currentTimeMillis() and ConnectivityManager.
     */
    public abstract long getCurrentTime();

    public abstract NetworkInfo getNetworkInfo();

    public abstract boolean isRoaming();
}
