/*
 * Handles the user-detail reply for the person center. On success it sets the title, refreshes
 * cached own info, reloads the blurred background when the poster changed, and applies the follow
 * state or hides the actions. It then keeps a copy of the user and loads the current tab. On
 * failure it toasts and finishes the activity.
 */
package com.iflytek.ichang.activity.user;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class UserInfoResultListener implements HttpCallback {
    final PersonCenterActivity activity;

    UserInfoResultListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError exception, HttpResponse response) {
        if (response.result.isSuccess()) {
            User user = response.result.getBody(User.class);
            if (user != null) {
                if (activity.isSelf) {
                    // Your own profile shows the fixed personal-center title; anyone else's shows
                    // their nickname.
                    activity.emptyHint.setText("个人中心");
                } else {
                    activity.emptyHint.setText(user.getNickname());
                }
                // The cached own profile is refreshed only when logged in and viewing yourself.
                if (UserManager.getInstance().isLogin() && activity.isSelf) {
                    UserManager.getInstance().refreshMyInfo(user);
                }
                // The background is loaded on the first reply, or when the poster differs from the
                // one previously held.
                if (activity.user == null || !activity.user.getPoster().equals(user.getPoster())) {
                    ImageLoader.getInstance().loadImage(user.getPosterMiddle(), activity.defaultImage, activity.getBlurLoader());
                }
                activity.relation = user.friendStatus;
                // For these users the follow and action buttons are hidden instead of showing a
                // relation.
                if (UserManager.isMiguUser(activity.userId)) {
                    activity.hideActionButtons();
                } else {
                    CommonUtils.setFollowState(user.friendStatus, activity.genderLabel);
                    activity.setGenderIcon(user.friendStatus);
                }
                activity.titleView.bind(user);
            }
            // This sets the flag that HeaderScrollListener's no-argument callback uses to reload
            // details once more. The line runs even when the body parsed to null.
            activity.pendingRefresh = true;
            activity.listView.onRefreshComplete();
            // Stores whatever CommonUtils.cloneObject returns for the parsed user, which may be
            // null.
            activity.user = (User) CommonUtils.cloneObject(user);
            PersonCenterActivity.loadCurrentTab(activity, true);
        } else {
            activity.listView.onRefreshComplete();
            ToastUtil.showShortToast("获取个人资料失败,请稍后重试!");
            activity.finish();
        }
    }
}
