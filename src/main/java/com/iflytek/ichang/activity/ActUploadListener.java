/*
 * Forwards HTTP upload callbacks onto the activity's handler. Success responses then run through
 * PosterParseRunnable and status codes through ErrorNoticeRunnable, both on that handler's thread.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class ActUploadListener implements HttpUploadListener {

    final ActDetailActivity activity;

    ActUploadListener(ActDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String response) {
        // Posting, rather than handling inline, moves the work off the upload callback's thread
        // and onto the handler's Looper.
        activity.handler.post(new PosterParseRunnable(this, response));
    }

    @Override
    public final void onStatus(final int status) {
        activity.handler.post(new ErrorNoticeRunnable(this, status));
    }

}
