package com.iflytek.ttk.chang;

public final class AppConfig {

    /**
     * Chooses between the crash dialog and the silent crash-log file with immediate exit in
     * CrashHandler.
     */
    public static boolean crashReportEnabled = true;
}
