/*
 * Receives upload outcomes and hands each to the edit activity's uiHandler as a runnable. A status
 * code goes to UploadErrorRunnable and the reply body goes to UploadSuccessRunnable. Nothing is
 * posted once the activity is finishing or when it has no handler.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class UploadCallback implements HttpUploadListener {
    final PersonInfoEditActivity activity;

    UploadCallback(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(int status_code) {
        if (!activity.isFinishing() && this.activity.uiHandler != null) {
            this.activity.uiHandler.post(new UploadErrorRunnable(this, status_code));
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (!activity.isFinishing() && this.activity.uiHandler != null) {
            this.activity.uiHandler.post(new UploadSuccessRunnable(this, result));
        }
    }
}
