/*
 * Receives avatar upload results and posts them to the registration screen's mainHandler: status
 * codes go to the error runnable and the success body to the poster-parsing runnable.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class CompleteRegisterUploadListener implements HttpUploadListener {
    final CompleteRegisterActivity activity;

    CompleteRegisterUploadListener(CompleteRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(final int code) {
        activity.mainHandler.post(new CompleteRegisterUploadErrorRunnable(this, code));
    }

    @Override
    public void onSuccess(String result) {
        activity.mainHandler.post(new CompleteRegisterShareRunnable(this, result));
    }
}
