package com.iflytek.ttk.chang;

public final class AppConfig {

    /**
     * The debug flag of the chosen service_urls_config item. On: logging, and CrashHandler shows
     * the crash dialog. Off: CrashHandler writes the crash log file and exits, and the next start
     * uploads it.
     */
    public static boolean crashReportEnabled = true;
}
