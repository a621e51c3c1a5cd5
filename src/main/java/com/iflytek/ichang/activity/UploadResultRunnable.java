/*
 * Turns the upload response body into the activity's new poster. It parses the body as JSON with
 * fastjson, reads poster and showPoster, and treats an empty poster as failure with a
 * network-dependent toast; otherwise it stores poster on the activity and shows showPoster in the
 * avatar view and through the Gauss blur listener.
 */
package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class UploadResultRunnable implements Runnable {
    final ActivityUploadCallback owner;
    final String body;

    UploadResultRunnable(ActivityUploadCallback activityUploadCallback, String body) {
        owner = activityUploadCallback;
        this.body = body;
    }

    @Override
    public final void run() {
        String poster = null;
        String showPoster = null;
        // The progress dialog closes before parsing, so it is gone whichever toast follows.
        owner.activity.dismissDialog();
        JSONObject json = null;
        try {
            json = JSON.parseObject(body);
        } catch (RuntimeException e) {
            // An unparseable body is treated as a missing poster below.
        }
        // json stays null for a body that fails to parse, so both keys are skipped and poster
        // stays null.
        if (json != null && json.containsKey("poster")) {
            poster = json.getString("poster");
        }
        if (json != null && json.containsKey("showPoster")) {
            showPoster = json.getString("showPoster");
        }
        if (TextUtils.isEmpty(poster)) {
            if (!NetworkUtils.isNetworkConnected(owner.activity.context)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
                return;
            } else {
                ToastUtil.showShortToast(R.string.tip_request_failed);
                return;
            }
        } else {
            ToastUtil.showShortToast(R.string.upload_avatar_success);
            // Only poster is kept on the activity; showPoster is used just for display and for the
            // blurred copy.
            owner.activity.poster = poster;
            ImageLoader.getInstance().displayImage(showPoster, owner.activity.avatarView,
                owner.activity.imageOptions);
            ImageLoader.getInstance().loadImage(showPoster, owner.activity.imageOptions,
                KTVRoomCreateCompleteActivity.getGaussBlurListener(owner.activity));
            return;
        }
    }
}
