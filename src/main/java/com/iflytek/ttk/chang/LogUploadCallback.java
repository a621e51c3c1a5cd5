/*
 * Handles the result of a crash-log upload: on success it deletes the local crash log file,
 * otherwise it only prints a failure line.
 */
package com.iflytek.ttk.chang;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.LogUtils;

import java.io.File;

final class LogUploadCallback implements HttpCallback {

    final IchangApplication app;

    LogUploadCallback(IchangApplication application) {
        app = application;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            final String crashLogFlilePath = StoragePaths.getCrashLogFile();
            // getCrashLogFile returns null when it cannot create the file, so there is nothing to
            // delete then.
            if (crashLogFlilePath != null) {
                new File(crashLogFlilePath).delete();
            }
        } else {
            LogUtils.printLine("上传奔溃日志失败!");
        }
    }
}
