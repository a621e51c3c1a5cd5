/*
 * Delivers upload events to every listener registered on a DbUploadTaskStore, on the looper passed
 * in. The message code picks the event: 0 start, 1 progress, 2 success, 3 error, 4 pause; codes 0,
 * 1, 3 and 4 carry the upload id as a String in obj, while 2 carries the UploadTask itself. After
 * a success, the store's onTaskPublished step runs once the listeners have been called.
 */
package com.iflytek.ichang.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.studio.UploadTask;

import java.util.Iterator;

/**
 * 消息处理器，通知各个listener处理相应操作
 */
final class UploadMessageHandler extends Handler {

    final DbUploadTaskStore manager;
    /**
     * Shared by all cases and rebuilt at the start of each one; it is only touched from
     * handleMessage on this handler's looper thread.
     */
    Iterator<UploadListener> listenerIterator;

    UploadMessageHandler(DbUploadTaskStore store, Looper looper) {
        super(looper);
        this.manager = store;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                listenerIterator = manager.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    UploadListener listener = listenerIterator.next();
                    if (null != listener) {
                        listener.onUploadStart((String) msg.obj);
                    }
                }
                break;
            case 1:
                listenerIterator = manager.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    UploadListener listener = listenerIterator.next();
                    if (null != listener) {
                        // arg1 holds the progress value; the second argument is always passed as
                        // 0.
                        listener.onUploadProgress((String) msg.obj, msg.arg1, 0L);
                    }
                }
                break;
            case 2:
                listenerIterator = manager.listeners.iterator();
                UploadTask task = (UploadTask) msg.obj;
                // If a listener throws, the remaining listeners miss this success, but the finally
                // block still runs onTaskPublished, so the store's follow-up never depends on
                // listener behaviour.
                try {
                    while (listenerIterator.hasNext()) {
                        UploadListener listener = listenerIterator.next();
                        if (null != listener) {
                            listener.onUploadSuccess(task);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DbUploadTaskStore.onTaskPublished(manager, task);
                }
                break;
            case 3:
                listenerIterator = manager.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    UploadListener listener = listenerIterator.next();
                    if (null != listener) {
                        listener.onUploadError((String) msg.obj);
                    }
                }
                break;
            case 4:
                listenerIterator = manager.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    UploadListener listener = listenerIterator.next();
                    if (null != listener) {
                        listener.onUploadPause((String) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }
}
