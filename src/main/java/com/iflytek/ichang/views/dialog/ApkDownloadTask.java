/*
 * Downloads the new package in the background. doInBackground streams the URL from versionInfo
 * into a temp file and, for each chunk, checks the dialog's upgradeCancelled flag and task
 * cancellation. It also publishes whole percentages, which onProgressUpdate passes to the dialog's
 * progress dialog. onPostExecute clears the notification, closes the progress dialog and hands a
 * finished file to UpdateDialog.installApk. A null result covers cancellation, failure and a
 * failed rename, and leads to no install.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述：下载新版本安装包，进度显示在进度框中，完成后安装
 */
final class ApkDownloadTask extends IChangAsyncTask<CheckVersionResult, Integer, File> {
    final UpdateDialog dialog;
    final CheckVersionResult versionInfo;

    ApkDownloadTask(UpdateDialog dialog, CheckVersionResult versionInfo) {
        this.dialog = dialog;
        this.versionInfo = versionInfo;
    }

    @Override
    protected final File doInBackground(CheckVersionResult... params) {
        String url = versionInfo.downloadUrl;
        // Hashing the URL means the same URL always maps to the same file name.
        File file = new File(StoragePaths.getTransientDir() + CommonUtils.md5(url) + ".apk");
        // The package is written beside its final name and renamed only when complete, so a broken
        // download is never offered for installing.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; percent then stays 0 for the whole
            // download.
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (dialog.upgradeCancelled || isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, read);
                done += read;
                // done is a long, so done * 100 cannot overflow; for example, 8192 of 20000 bytes
                // gives 40.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Publishing only when the whole percent changes limits UI updates to one per
                // step.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent);
                }
            }
            // Closing here flushes the file before the rename, and clearing out keeps the finally
            // block from closing it a second time.
            out.close();
            out = null;
            return temp.renameTo(file) ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected final void onPostExecute(File file) {
        if (dialog.notificationManager != null) {
            // This runs for success and failure alike, so notification 100123 is cleared either
            // way.
            dialog.notificationManager.cancel(100123);
        }
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
        if (file != null) {
            dialog.installApk(file);
        }
    }
}
