/*
 * In the background it checks the URL, opens an HTTP connection with a 15 s connect and 30 s read
 * timeout, copies a 200 response into a temp file beside the splash path and renames it over that
 * path. The Boolean result is true only when the rename succeeded.
 */
package com.iflytek.ttk.chang;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载闪屏广告图片，先写临时文件，完成后替换 splash.png，下次启动时显示
 */
final class PosterDownloadTask extends IChangAsyncTask<Void, Void, Boolean> {

    final PosterCallback callback;
    final String url;

    PosterDownloadTask(PosterCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // A blank URL returns false before any file or connection is touched.
        if (!StringUtils.isNotBlank(url)) {
            return false;
        }
        File target = new File(callback.splashActivity.splashFilePath);
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns false with nothing written; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            FileUtils.copyStream(in, new FileOutputStream(temp));
            return temp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
