package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.b.a.a_2;
import com.b.a.e_2;
import com.f.a.b.f_2;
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
        e_2 jsondocument = a_2.a(body);
        if (jsondocument.containsKey("poster")) {
            poster = jsondocument.g("poster");
        }
        if (jsondocument.containsKey("showPoster")) {
            showPoster = jsondocument.g("showPoster");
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
            f_2.a().a(showPoster, owner.activity.avatarView,
                owner.activity.imageOptions);
            // A second load of the same URL reports to the activity's load listener.
            f_2.a().a(showPoster, owner.activity.imageOptions,
                KTVRoomCreateCompleteActivity.createLoadListener(owner.activity));
            return;
        }
    }
}
