/*
 * Runs on the given looper. For message 101 it asks PhotosAppreciateControl to load its current
 * picture, but only while frontView and animationMap are both non-null. Any other message code is
 * ignored.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PhotosAppreciateHandler extends Handler {

    final PhotosAppreciateControl control;

    PhotosAppreciateHandler(PhotosAppreciateControl control, android.os.Looper looper) {
        super(looper);
        this.control = control;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 101:
            if (control.frontView != null && control.animationMap != null) {
                control.loadCurrentPicture();
            }
            break;
        }
    }
}
