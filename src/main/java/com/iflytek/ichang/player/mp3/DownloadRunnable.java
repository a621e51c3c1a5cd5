/*
 * Copies a download from CacheDownloader's input stream to its output stream on a worker thread, 8
 * KB at a time, until the stream ends or the downloader's downloading flag clears. Progress goes
 * to the listener after each chunk, or once at the end in AAC mode. A download that reached the
 * full length is then handed to saveToTarget.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Process;

import java.io.IOException;

/**
 * 开线程下载
 */
final class DownloadRunnable implements Runnable {
    final CacheDownloader downloader;

    DownloadRunnable(CacheDownloader cacheDownloader) {
        this.downloader = cacheDownloader;
    }

    @Override
    public final void run() {
        int progress = 0;
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        // A length of zero or less means the stream could not be opened, so only the error
        // callback runs.
        int fileLength = this.downloader.connect();
        if (fileLength > 0) {
            int bytesRead;
            byte[] bytes = new byte[8192];
            try {
                while (true) {
                    bytesRead = this.downloader.input.read(bytes);
                    if (bytesRead > 0) {
                        progress = bytesRead + progress;
                        this.downloader.output.write(bytes, 0, bytesRead);
                        this.downloader.output.flush();
                        if (!this.downloader.aacMode) {
                            this.downloader.listener.onProgress(progress, fileLength);
                        }
                        // Clearing downloading stops the loop after the current chunk has been
                        // written and flushed.
                        if (downloader.downloading) {
                            continue;
                        }
                    }
                    // In AAC mode the single report is sent only when the stream ended with the
                    // flag still set.
                    if (downloader.aacMode && downloader.downloading) {
                        downloader.listener.onProgress(progress, fileLength);
                    }
                    break;
                }
            } catch (Exception e) {
                this.downloader.listener.onError("下载资源失败!");
                return;
            } finally {
                if (this.downloader.input != null) {
                    try {
                        this.downloader.input.close();
                    } catch (IOException e) {
                    }
                }
                if (this.downloader.output != null) {
                    try {
                        this.downloader.output.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Cancelled or short transfers stay unsaved. An exception has already returned above,
            // after the finally block closed both streams.
            if (downloader.targetPath != null && progress >= fileLength) {
                downloader.saveToTarget();
            }
        } else {
            this.downloader.listener.onError("打开下载流失败!");
        }
    }
}
