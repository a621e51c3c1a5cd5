/*
 * Delivers a cached result to a callback after a delay. It runs at most once per ResponseHandler,
 * and not at all if the network path delivered first.
 */
package com.iflytek.ichang.http;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseResultJson;

 final class DelayedResultRunnable implements Runnable {
    final ResponseHandler outer;
    final HttpCallback callback;
    final BaseResultJson result;
    final VolleyError error;
    DelayedResultRunnable(ResponseHandler outer, HttpCallback resultCallback, BaseResultJson cachedResult, VolleyError volleyError) {
        this.outer = outer;
        this.callback = resultCallback;
        this.result = cachedResult;
        this.error = volleyError;
    }

    @Override
    public final void run() {
        // This checks and sets the finished flag that ResponseHandler's network path also uses, so
        // whichever of the two runs first is the one that delivers.
        if (!outer.finished) {
            outer.finished = true;
            // For a FirstResultCallback, the handler's registrations are dropped as soon as the
            // cached result is delivered.
            if (outer.finished && this.callback instanceof FirstResultCallback) {
                ApiClient.removeContextListener(outer.className, outer.requestKey, outer);
                ApiClient.removeListeners(outer.requestKey);
            }
            HttpResponse response = new HttpResponse(true, outer.tag, outer.requestKey, this.result);
            // The callback is skipped when the context is an Activity that is finishing.
            if (!(outer.context instanceof Activity) || !((Activity) outer.context).isFinishing()) {
                this.callback.resultUI(this.error, response);
            }
            // Clearing this lets ResponseHandler create a fresh runnable for a later cached
            // response.
            outer.timeoutRunnable = null;
        }
    }
}
