/*
 * Handles a successful avatar upload once it has been posted to the registration screen's
 * mainHandler. The server reply is parsed as a JSON object to read a poster URL to store and a
 * showPoster URL to display.
 */
package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class CompleteRegisterShareRunnable implements Runnable {
    final CompleteRegisterUploadListener parent;
    final String url;

    CompleteRegisterShareRunnable(CompleteRegisterUploadListener parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        parent.activity.dismissDialog();
        JSONObject document = null;
        // A parse failure leaves document null, which then takes the same path as a reply without
        // a poster.
        try {
            document = JSON.parseObject(url);
        } catch (RuntimeException e) {
            // An unparseable reply is treated as a missing poster below.
        }
        String icon = null;
        if (document != null && document.containsKey("poster")) {
            icon = document.getString("poster");
        }

        String showposter = null;
        if (document != null && document.containsKey("showPoster")) {
            showposter = document.getString("showPoster");
        }
        // An empty or missing poster counts as failure: offline gives the network-unavailable
        // toast, otherwise a generic request-failed toast.
        if (TextUtils.isEmpty(icon)) {
            if (!NetworkUtils.isNetworkConnected(parent.activity)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
            } else {
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        } else {
            ToastUtil.showShortToast(R.string.upload_avatar_success);
            // avatarUrl keeps the poster value, while the image view loads showPoster, which is
            // null when that key is absent.
            parent.activity.avatarUrl = icon;
            ImageLoader.getInstance().displayImage(showposter, parent.activity.avatarView, parent.activity.defaultAvatarOptions);
        }
    }
}
