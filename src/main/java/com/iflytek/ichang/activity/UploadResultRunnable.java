package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.NetworkUtils2;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Parses the upload response. An empty "poster" counts as failure, and otherwise the poster is
 * stored and "showPoster" is displayed.
 */
final class UploadResultRunnable implements Runnable {
    final ActivityUploadCallback owner;
    final String body;

    UploadResultRunnable(ActivityUploadCallback activityUploadCallback, String s) {
        owner = activityUploadCallback;
        body = s;
    }

    @Override
    public final void run() {
        String poster = null;
        String showPoster = null;
        owner.activity.dismissDialog();
        JSONObject jsondocument = null;
        try {
            jsondocument = JSON.parseObject(body);
        } catch (RuntimeException e) {
            // An unparseable body is treated as a missing poster below.
        }
        if (jsondocument != null && jsondocument.containsKey("poster")) {
            poster = jsondocument.getString("poster");
        }
        if (jsondocument != null && jsondocument.containsKey("showPoster")) {
            showPoster = jsondocument.getString("showPoster");
        }
        if (TextUtils.isEmpty(poster)) {
            if (!NetworkUtils2.isNetworkConnected(owner.activity.context)) {
                ToastUtil.showShortToast(2131230939);
                return;
            } else {
                ToastUtil.showShortToast(2131230867);
                return;
            }
        } else {
            ToastUtil.showShortToast(2131230933);
            // The stored value is "poster", while the image shown is loaded from "showPoster".
            owner.activity.poster = poster;
            ImageLoader.getInstance().displayImage(showPoster, owner.activity.avatarView,
                owner.activity.imageOptions);
            // A second load of the same URL reports to the activity's load listener.
            ImageLoader.getInstance().loadImage(showPoster, owner.activity.imageOptions,
                KTVRoomCreateCompleteActivity.getGaussBlurListener(owner.activity));
            return;
        }
    }
}
