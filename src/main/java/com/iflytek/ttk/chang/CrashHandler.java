/*
 * Handles uncaught exceptions for the whole app, installing itself as the default handler when
 * constructed. On a crash it relaunches the app's launch activity with CLEAR_TOP, closes the
 * database and writes a timestamped stack trace to the daily log. With crash reports on, it starts
 * CrashDialogThread and returns, and the dialog's first button later ends the process. With them
 * off, it also writes the crash log file and ends the process itself.
 */
package com.iflytek.ttk.chang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.db.orm.SimpleSQLManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

public final class CrashHandler implements DialogCallback, Thread.UncaughtExceptionHandler {

    public CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("deprecation")
    @Override
    public final void uncaughtException(Thread thread, final Throwable throwable) {
        Intent intent = IchangApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(IchangApplication.getInstance().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IchangApplication.getInstance().startActivity(intent);

        SimpleSQLManager.getInstance(IchangApplication.getInstance()).closeDatabase();
        // The same millisecond timestamp heads the log entry and is shown as the crash id in the
        // dialog, so the two can be matched.
        String timeTag = String.valueOf(System.currentTimeMillis());
        String strLog = timeTag + "\r\n" + LogUtils.stackTraceToString(throwable);
        LogUtils.getInstance().writeDailyLog(strLog);

        // 未开启崩溃报告时，把崩溃信息写入崩溃日志文件
        if (!AppConfig.crashReportEnabled) {
            LogUtils.getInstance().writeToPath(StoragePaths.getCrashLogFile(), strLog);
        }

        LogUtils.logError("Ichang2---->", strLog);

        if (AppConfig.crashReportEnabled) {
            new CrashDialogThread(this, timeTag, throwable).start();
        } else {
            // Other threads get about 1.1 seconds before all activities are finished and the
            // process is killed.
            SystemClock.sleep(1100);
            // 先退出所有activity
            ActivityStack.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);// 正常退出
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onButtonClicked(Dialog dialog, int btnIndex, Object tag) {
        switch (btnIndex) {
            case 0:
                // myLooper returns the looper of the thread running this callback; it is quit only
                // when one exists, and then the process ends.
                if (Looper.myLooper() != null) {
                    Looper.myLooper().quit();
                }
                ActivityStack.getInstance().finishAllActivities();

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);// 正常退出
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {

    }
}
