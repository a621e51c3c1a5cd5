package com.iflytek.ichang.download.service;

import com.iflytek.ttk.chang.AppConfig;

/**
 * Contains the various definitions and configs for the download manager.
 */
public final class DownloadConfig {
    /**
     * All three flags follow AppConfig.crashReportEnabled, so logging is on only when crash
     * reporting is.
     */
    public static final boolean verboseLogging = AppConfig.crashReportEnabled;
    public static final boolean debugLogging = AppConfig.crashReportEnabled;

    private static final boolean TRACE_ENABLED = AppConfig.crashReportEnabled;

    /**
     * Size limit in bytes (500 MB).
     */
    public static long cacheLimit = 500 * 1024 * 1024;

}
