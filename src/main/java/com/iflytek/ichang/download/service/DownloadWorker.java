/*
 * Moves one download through check, fetch, rename and report: run gates on the task's network
 * status, download streams the body into the temp file that DownloadWriter names, and a rename
 * puts it in place. Progress travels by mutating the shared task and handing it to the listener,
 * throttled while bytes flow. Every exit ends in the finally block that tells DownloadManager the
 * resNo is finished, and failures leave the temp file for a later run to resume from.
 */
package com.iflytek.ichang.download.service;

import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one DownloadTask of the queue: a GET of task.uri that goes on from task.currentBytes (Range),
 * written to path + ".temp" and renamed to path when complete. The task's status tells the listener
 * how it goes: 190 running, 600 done, 193 stopped through its control flag, 195 no usable network,
 * 198 no space, 492 file error, 491 other failures.
 */
final class DownloadWorker implements Runnable {

    private final NetworkProvider networkProvider;
    private final DownloadTask task;
    private final StorageSpaceChecker storage;
    private final DownloadListener listener;

    DownloadWorker(NetworkProvider networkProvider, DownloadTask task, StorageSpaceChecker storage,
            DownloadListener listener) {
        this.networkProvider = networkProvider;
        this.task = task;
        this.storage = storage;
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadWriter writer = new DownloadWriter(task);
        try {
            int networkStatus = task.getNetworkStatus();
            if (networkStatus != 1) {
                throw new DownloadException(195, DownloadTask.getErrorMessage(networkStatus));
            }
            setStatus(190);
            download(writer);
            // renameTo reports failure by returning false rather than throwing, so this check
            // turns it into 492 and leaves the complete temp file in place.
            if (!new File(writer.tempPath).renameTo(new File(writer.finalPath))) {
                throw new DownloadException(492, "cannot move " + writer.tempPath + " to " + writer.finalPath);
            }
            // Set only after the rename, so a listener never sees 600 while the file is still at
            // the temp path.
            setStatus(600);
        } catch (TaskCancelledException e) {
            setStatus(193);
        } catch (DownloadException e) {
            Log.w("IchangDownload", "download " + task.resNo + " failed: " + e.getMessage());
            setStatus(e.errorCode);
        } catch (IOException e) {
            Log.w("IchangDownload", "download " + task.resNo + " failed: " + e);
            setStatus(491);
        } finally {
            // Runs on every exit, including runtime exceptions not caught above, so the manager
            // always learns that the task ended.
            DownloadManager.getInstance().onDownloadFinished(task.resNo);
        }
    }

    private void download(DownloadWriter writer) throws IOException, DownloadException, TaskCancelledException {
        File temp = new File(writer.tempPath);
        // The mkdirs result is ignored; a missing directory surfaces when the stream opens, as a
        // FileNotFoundException and status 491.
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        // Resumes from the smaller of the temp size and writer.startOffset; e.g. startOffset 5000
        // with a 3000-byte temp resumes at 3000, and no temp file starts at 0.
        long offset = temp.exists() ? Math.min(temp.length(), writer.startOffset) : 0L;
        HttpURLConnection connection = (HttpURLConnection) new URL(task.uri).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            if (task.userAgent != null) {
                connection.setRequestProperty("User-Agent", task.userAgent);
            }
            for (Pair<String, String> header : task.getRequestHeaders()) {
                connection.addRequestProperty(header.first, header.second);
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the range was ignored and the whole body follows, so the offset
                // drops to 0 and the stream below opens without append, emptying the temp file.
                offset = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(DownloadStatus.isClientError(code) ? code : 491, "http status " + code);
            }
            long length = connection.getContentLength();
            // On a 206 Content-Length counts only the rest, so the offset is added; e.g. offset
            // 3000 and length 7000 give totalBytes 10000. getContentLength returns -1 when the
            // length is unknown or above Integer.MAX_VALUE, and the total is then -1.
            task.totalBytes = length < 0 ? -1 : offset + length;
            task.currentBytes = offset;
            if (length > 0) {
                // Checks only the remaining bytes and only for a known length; otherwise the
                // per-chunk ensureSpace is the only space check.
                storage.verifySpace(temp.getParent(), length);
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, offset > 0);
            writer.output = out;
            try {
                // Drops any bytes past offset, e.g. when the temp file was longer than
                // startOffset, so the body lines up with the requested range.
                out.getChannel().truncate(offset);
                byte[] buffer = new byte[8192];
                long lastNotify = 0L;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked before each chunk is written, so a cancel takes effect within one
                    // read and the bytes already written stay for resuming.
                    if (task.getControlFlag() != 0) {
                        throw new TaskCancelledException(this, (byte) 0);
                    }
                    storage.ensureSpace(writer.tempPath, count);
                    out.write(buffer, 0, count);
                    task.currentBytes += count;
                    writer.bytesWritten += count;
                    long now = networkProvider.getCurrentTime();
                    // At most one progress callback per 500 units of networkProvider's clock; the
                    // final status is sent separately through setStatus.
                    if (now - lastNotify > 500) {
                        lastNotify = now;
                        notifyListener();
                    }
                }
                // A known total that differs from the bytes received, short or long, fails with
                // 491 and keeps the partial temp file.
                if (task.totalBytes > 0 && task.currentBytes != task.totalBytes) {
                    throw new DownloadException(491, "closed after " + task.currentBytes + " of " + task.totalBytes);
                }
                // With an unknown length the total becomes what arrived, so a finished task always
                // ends with currentBytes equal to totalBytes.
                task.totalBytes = task.currentBytes;
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void setStatus(int status) {
        task.status = status;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onDownloadChanged(task);
        }
    }
}
