/*
 * Relays upload listener events for KTVRoomCreateCompleteActivity onto its mainHandler: a status
 * becomes an UploadProgressRunnable and a response body an UploadResultRunnable, so the dialog and
 * view updates run on that handler's looper.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class ActivityUploadCallback implements HttpUploadListener {
    final KTVRoomCreateCompleteActivity activity;

    ActivityUploadCallback(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(int status) {
        activity.mainHandler.post(new UploadProgressRunnable(this, status));
    }

    @Override
    public final void onSuccess(String responseBody) {
        activity.mainHandler.post(new UploadResultRunnable(this,
            responseBody));
    }
}
