package com.iflytek.ichang.activity;

import com.iflytek.ichang.upload.http.HttpUploadListener;

/**
 * Upload results may arrive on another thread, so both are re-posted to the main handler.
 */
final class RoomEditUploadListener
    implements HttpUploadListener
{
    final KTVRoomEditActivity activity;

    RoomEditUploadListener(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStatus(int i)
    {
        // Any status value passed in here is treated as an error.
        activity.mainHandler.post(new RoomEditUploadErrorRunnable(this, i));
    }

    @Override
    public final void onSuccess(String s)
    {
        activity.mainHandler.post(new RoomEditPosterResultRunnable(this, s));
    }
}
