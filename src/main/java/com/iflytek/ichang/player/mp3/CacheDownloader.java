/*
 * Streams an HTTP resource into a partial cache file on a background DownloadRunnable thread. It
 * can also copy the partial file to a final target path. connect opens the request, appends to
 * partialPath and exposes the input and output streams for the download thread. stop only clears
 * the downloading flag.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.ichang.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CacheDownloader {
    boolean downloading = false,aacMode=false;
    DownloadListener listener;
    private String url;
    String targetPath,partialPath;

    OutputStream output;
    InputStream input;

    // copies the downloaded data to the target path; an empty copy is discarded
    final void saveToTarget() {
        File temp = new File(targetPath + ".temp");
        try {
            FileUtils.copyFile(new File(partialPath), temp);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return;
        }
        if (temp.length() > 0) {
            temp.renameTo(new File(targetPath));
            System.out.println("缓存音乐成功路径:" + targetPath);
        } else {
            temp.delete();
        }
    }

    /**
     * target becomes partialPath, the file being written, and desc becomes targetPath, the copy
     * destination.
     */
    public CacheDownloader(String url, String target, String desc, DownloadListener listener) {
        this.listener = listener;

        this.url = url;
        this.targetPath = desc;
        this.partialPath = target;
    }

    /**
     * While already downloading, a repeated call starts no thread but still updates aacMode.
     */
    public final void start(boolean aacMode) {
        this.aacMode=aacMode;
        if (!downloading) {
            downloading = true;

            new Thread(new DownloadRunnable(this)).start();
        }
    }

    public final void stop() {
        this.downloading = false;
    }

    /**
     * Returns the content length, which HttpURLConnection reports as -1 when unknown. It also
     * returns -1 for a non-200 status or any exception, and then no streams are opened. Output is
     * opened in append mode, so existing bytes stay in the partial file. The 25-second timeout
     * covers connecting only.
     */
    final int connect() {
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
            httpURLConnection.setConnectTimeout(25000);

            if (httpURLConnection.getResponseCode() == 200) {
                int length = httpURLConnection.getContentLength();
                output = new FileOutputStream(partialPath, true);
                input = httpURLConnection.getInputStream();
                return length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
}
