/*
 * Upload listener that moves both outcomes onto activity.mainHandler: a status code is wrapped in
 * RoomEditUploadErrorRunnable and a success body in RoomEditPosterResultRunnable, so all dialog
 * and toast work runs on that handler's thread.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class RoomEditUploadListener
    implements HttpUploadListener
{
    final KTVRoomEditActivity activity;

    RoomEditUploadListener(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStatus(int status)
    {
        activity.mainHandler.post(new RoomEditUploadErrorRunnable(this, status));
    }

    @Override
    public final void onSuccess(String body)
    {
        activity.mainHandler.post(new RoomEditPosterResultRunnable(this, body));
    }
}
