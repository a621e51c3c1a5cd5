/*
 * Handles the feedback-type list reply: it always clears the loading flag and closes the dialog,
 * stores the returned types on success, and then opens the type that was waiting, if any. On
 * failure a network toast appears only when the caller asked for it.
 */
package com.iflytek.ichang.activity.setting;

import android.text.TextUtils;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;

final class FeedbackCenterCallback implements HttpCallback {
    final boolean showErrorToast;

    final FeedbackCenterActivity activity;

    FeedbackCenterCallback(FeedbackCenterActivity activity, boolean showErrorToast) {
        this.activity = activity;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.loading = false;
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.feedbackTypes = response.result.getListBody(FeedbackType.class);
            // A type asked for before the list arrived is opened now that feedbackTypes is filled.
            if (!TextUtils.isEmpty(activity.pendingType)) {
                activity.openFeedbackType(activity.pendingType, false);
            }
        } else {
            if (showErrorToast) {
                CommonUtils.showNetworkToast();
            }
        }
    }
}
