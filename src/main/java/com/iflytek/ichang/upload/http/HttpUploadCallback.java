/*
 * Turns HttpRequest transfer events into HttpUploadTask handler messages: an empty file reports
 * failure, and progress is rate-limited.
 */
package com.iflytek.ichang.upload.http;

import android.os.Message;

import com.iflytek.ichang.http.HttpTransferListener;

final class HttpUploadCallback implements HttpTransferListener {
    final HttpUploadTask task;

    HttpUploadCallback(HttpUploadTask httpUploadTask) {
        this.task = httpUploadTask;
    }

    @Override
    public final void onEmptyFile() {
        this.task.notifyFailure();
    }

    @Override
    public final void onProgress(float progress) {
        // With lastProgressTime starting at 0 the first call always passes; after a send at
        // t=1000, a call at 1030 is dropped and one at 1060 is sent.
        if (System.currentTimeMillis() - task.lastProgressTime > 50) {
            Message message = this.task.handler.obtainMessage();
            message.what = 1;
            message.obj = progress;
            this.task.handler.sendMessage(message);
            task.lastProgressTime = System.currentTimeMillis();
        }
    }
}
