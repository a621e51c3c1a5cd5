/*
 * Shows the crash dialog on its own thread, which CrashHandler starts when crash reports are on.
 * It prepares a Looper and shows the crash id and today's log file path, with CrashHandler as the
 * button callback. On OutOfMemoryError it also dumps the heap beside the log. It then loops until
 * that looper is quit.
 */
package com.iflytek.ttk.chang;

import android.annotation.SuppressLint;
import android.os.Debug;
import android.os.Looper;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CrashDialogThread extends Thread {

    final Throwable throwable;
    final CrashHandler handler;
    final String timestamp;

    CrashDialogThread(CrashHandler handler, String timestamp, Throwable throwable) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.throwable = throwable;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
    @Override
    public final void run() {
        // A dialog needs a message queue on the thread that builds it; Looper.loop then keeps this
        // thread alive, so the dialog stays up until the handler quits it.
        Looper.prepare();
        String s = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String logFileName = LogUtils.logDir + s + ".txt";
        DialogHelper.showMessageDialog("Error", "异常Id: " + timestamp + "\n异常文件： " + logFileName
                + "\n请测试人员记录“异常Id”和“异常文件”,以便开发人员定位问题并解决~ths~",
                new String[] {
                    "确定"
                }, handler, false, true, null);
        if (throwable != null && (throwable instanceof OutOfMemoryError)) {
            // 生成Hprof文件
            String hprofLogName = LogUtils.logDir + s + ".hprof";// 内存溢出文件
            try {
                Debug.dumpHprofData(hprofLogName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Looper.loop();
    }
}
