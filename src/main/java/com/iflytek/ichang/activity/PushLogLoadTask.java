/*
 * Reads the push log file off the UI thread and shows it in the activity's log editor.
 * doInBackground fills the content builder with an app id header line followed by the file text,
 * and onPostExecute puts it into logEditText with the cursor at the end. The reader lives in the
 * activity's reader field while open and is closed and cleared when loading ends.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.AppConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 加载log文件
 * 
 */
final class PushLogLoadTask extends IChangAsyncTask {

    final PushLogActivity activity;

    StringBuilder content = new StringBuilder();
    char[] buffer = new char[1024];

    PushLogLoadTask(PushLogActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Object doInBackground(Object... params) {
        return loadLog();
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.logEditText.setText(content);
        activity.logEditText.setSelection(activity.logEditText.length());
    }

    private Void loadLog() {
        try{
            // The header value is picked from pendingRebind first and then from the
            // crashReportEnabled flag.
            if (AoiReceiver2.pendingRebind) {
                content.append("aoe_appid:" + "YOUR_AOE_APP_ID");
            } else {
                content.append("aoe_appid:"
                        + (AppConfig.crashReportEnabled ? "YOUR_AOE_ALT_APP_ID" : "YOUR_AOE_APP_ID"));
            }
            content.append("\r\n");
            activity.reader = new BufferedReader(new InputStreamReader(new FileInputStream(LogUtils.logDir + "/" + "pushLog.txt"), "utf-8"));
            int size = 0;
            // Reads in 1024-char chunks until read returns -1; only the chars read in each chunk
            // are appended.
            while ((size = activity.reader.read(buffer)) > 0) {
                content.append(buffer, 0, size);
            }

        }catch(Exception e) {
            // Any failure, such as a missing file, is only printed; whatever was read, at least
            // the header, is still shown.
            e.printStackTrace();
        }finally {
            if (activity.reader != null) {
                try {
                    activity.reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.reader = null;
        }
        return null;
    }

}
