/*
 * Handles the upload reply body once posted, but only while the activity is alive and has a
 * current user. It parses the body as JSON and reads "poster" and "showPoster". A non-empty poster
 * counts as success: the image view is updated and avatarChanged is recomputed. Otherwise it
 * toasts a network or request failure.
 */
package com.iflytek.ichang.activity.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class UploadSuccessRunnable implements Runnable {
    final UploadCallback owner;
    final String result;

    UploadSuccessRunnable(UploadCallback owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!owner.activity.isFinishing() && owner.activity.currentUser != null) {
            owner.activity.dismissDialog();
            JSONObject jsonObject = null;
            try {
                // A body that fails to parse leaves jsonObject null, which is then handled like a
                // reply without a poster.
                jsonObject = JSON.parseObject(this.result);
            } catch (RuntimeException e) {
                // An unparseable reply is treated as a missing poster below.
            }
            String poster = null;
            // A missing key leaves the value null rather than failing.
            if (jsonObject != null && jsonObject.containsKey("poster")) {
                poster = jsonObject.getString("poster");
            }
            String showPoster = null;
            if (jsonObject != null && jsonObject.containsKey("showPoster")) {
                showPoster = jsonObject.getString("showPoster");
            }
            // Success depends only on poster. showPoster may still be null, and it is stored and
            // displayed as it is.
            if (!TextUtils.isEmpty(poster)) {
                ToastUtil.showShortToast(R.string.upload_avatar_success);
                // poster goes into originalAge and showPoster into avatarUrl. avatarChanged then
                // compares avatarUrl with the stored poster.
                owner.activity.originalAge = poster;
                owner.activity.avatarUrl = showPoster;
                ImageLoader.getInstance().displayImage(owner.activity.avatarUrl, owner.activity.avatarImage, PersonInfoEditActivity.avatarOptions);
                owner.activity.avatarChanged = PersonInfoEditActivity.isDifferent(owner.activity.avatarUrl, owner.activity.currentUser.getPoster());
                return;
            }

            // Without a poster, an offline device gets the network message and an online one gets
            // the generic failure.
            if (!NetworkUtils.isNetworkConnected(owner.activity)) {
                ToastUtil.showShortToast(R.string.state_network_unavailable);
                return;
            }

            ToastUtil.showShortToast(R.string.tip_request_failed);
        }
    }
}
