package com.iflytek.ichang.activity.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs dialog messages for the crop screen on the given looper.
 */
public final class CropPhotoHandler extends Handler {
    final CropPhotoActivity activity;

    public CropPhotoHandler(CropPhotoActivity paramCropPhotoActivity, Looper paramLooper)
    {
        super(paramLooper);
        this.activity = paramCropPhotoActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        // Once the activity is finishing, every pending message is dropped so that no dialog is
        // shown on a closing screen.
        if (this.activity.isFinishing())
        {
            removeCallbacksAndMessages(null);
            return;
        }
        switch (paramMessage.what)
        {
        default:
            break;
        // The message's obj must be the String text to show.
        case 1:
            String str = (String)paramMessage.obj;
            this.activity.showMessageDialog(str, true, null);
            break;
        case 2:
            this.activity.dismissDialog();
            break;
        }
    }
}
