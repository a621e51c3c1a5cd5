/*
 * Built without a looper, so it binds to the thread that constructs the HttpUploadTask, which must
 * have a Looper; message 0 becomes onSuccess with the body and 2 becomes onStatus with arg1.
 */
package com.iflytek.ichang.upload.http;

import android.os.Handler;
import android.os.Message;

final class HttpUploadHandler extends Handler {
    final HttpUploadTask task;

    HttpUploadHandler(HttpUploadTask httpUploadTask) {
        this.task = httpUploadTask;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The listener may be null, so every case checks it before calling.
                if (null != task.listener) {
                    task.listener.onSuccess((String) msg.obj);
                }
                break;
            case 1:
                if (null != task.listener) {
                    // 进度值未回调给监听器
                    ((Float) msg.obj).floatValue();
                }
                break;
            case 2:
                if (null != task.listener) {
                    task.listener.onStatus(msg.arg1);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
