/*
 * Runs messages for the crop photo screen on the given looper. A message with what 1 shows msg.obj
 * as a message dialog, and a message with what 2 dismisses the dialog.
 */
package com.iflytek.ichang.activity.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CropPhotoHandler extends Handler {
    final CropPhotoActivity activity;

    public CropPhotoHandler(CropPhotoActivity cropActivity, Looper looper)
    {
        super(looper);
        this.activity = cropActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Once the activity is finishing, every pending message and callback is dropped instead of
        // touching the screen.
        if (this.activity.isFinishing())
        {
            removeCallbacksAndMessages(null);
            return;
        }
        switch (msg.what)
        {
        default:
            break;
        case 1:
            // msg.obj must be a String, because it is cast before it is shown.
            this.activity.showMessageDialog((String)msg.obj, true, null);
            break;
        case 2:
            this.activity.dismissDialog();
            break;
        }
    }
}
