/*
 * Parses an upload reply as JSON after closing the progress dialog. A non-empty "poster" value
 * counts as success: a success toast is shown and the "showPoster" URL is passed to the activity
 * detail screen. Otherwise a failure toast is chosen by network state.
 */
package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class PosterParseRunnable implements Runnable {
    final ActUploadListener host;
    final String response;

    PosterParseRunnable(ActUploadListener host, String response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final void run() {
        // Stays null when the reply lacks showPoster, so navigateWithParam can receive null even
        // on success.
        String posterUrl = null;
        host.activity.dismissDialog();
        JSONObject doc = null;
        try {
            doc = com.alibaba.fastjson.JSON.parseObject(response);
        } catch (RuntimeException e) {
            // An unparseable reply is treated as a missing poster below.
        }
        // Success rests on poster alone; e.g. {"poster":"a","showPoster":"b"} navigates with "b",
        // while {} or unparsable text shows a failure toast.
        String poster = doc != null && doc.containsKey("poster") ? doc.getString("poster") : null;
        if (doc != null && doc.containsKey("showPoster")) {
            posterUrl = doc.getString("showPoster");
        }
        if (TextUtils.isEmpty(poster)) {
            if (NetworkUtils.isNetworkConnected(host.activity)) {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            } else {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            }
        } else {
            ToastUtil.showShortToast(R.string.upload_avatar_success);
            ActDetailActivity.navigateWithParam(host.activity, posterUrl);
        }
    }
}
