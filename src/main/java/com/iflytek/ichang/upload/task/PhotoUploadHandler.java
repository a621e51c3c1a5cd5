/*
 * Relays photo upload events to PhotoUploadManager's listeners on the looper it was built with
 * (the main looper in the manager). Codes match the manager's MSG constants: 0 start, 1 success, 2
 * failure, 3 progress; messages whose obj is not a PhotoDynamic are ignored, as are other codes.
 */
package com.iflytek.ichang.upload.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.PhotoDynamic;

public final class PhotoUploadHandler extends Handler {
    final PhotoUploadManager manager;

    public PhotoUploadHandler(PhotoUploadManager photoUploadManager, Looper looper) {
        super(looper);
        this.manager = photoUploadManager;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (null != msg && null != msg.obj && msg.obj instanceof PhotoDynamic) {
                    PhotoDynamic photo = (PhotoDynamic) msg.obj;
                    // Plain iteration over an ArrayList: a listener that adds or removes listeners
                    // inside this callback causes a ConcurrentModificationException.
                    for (UploadCallback listener : this.manager.listeners) {
                        listener.onUploadStart(photo);
                    }
                }
                break;
            case 1:
                if (null != msg && null != msg.obj && msg.obj instanceof PhotoDynamic) {
                    PhotoDynamic photo = (PhotoDynamic) msg.obj;
                    for (UploadCallback listener : this.manager.listeners) {
                        listener.onUploadSuccess(photo);
                    }
                }
                break;
            case 2:
                if (null != msg && null != msg.obj && msg.obj instanceof PhotoDynamic) {
                    PhotoDynamic photo = (PhotoDynamic) msg.obj;
                    for (UploadCallback listener : this.manager.listeners) {
                        listener.onUploadFailed(photo);
                    }
                }
                break;
            case 3:
                if (null != msg && null != msg.obj && msg.obj instanceof PhotoDynamic) {
                    PhotoDynamic photo = (PhotoDynamic) msg.obj;
                    for (UploadCallback listener : this.manager.listeners) {
                        // Progress carries no number of its own in the message; listeners read it
                        // from the PhotoDynamic.
                        listener.onUploadProcess(photo);
                    }
                }
                break;
        }
    }
}
