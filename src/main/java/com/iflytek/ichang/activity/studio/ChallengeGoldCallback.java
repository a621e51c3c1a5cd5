/*
 * Handles the server reply to a gold tip on the challenge result screen. Success plays the result
 * animation, lowers the cached gold balance, marks the tip as done and loads the peer's avatar
 * through CoverLoadListener. Failure shows either a low-balance dialog or a network toast.
 */
package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class ChallengeGoldCallback implements HttpCallback {
    final ChallengeResultActivity activity;

    ChallengeGoldCallback(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError errors, HttpResponse response) {
        // Dismissed first, so the progress dialog closes on every outcome.
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            // On success the local gold count drops by 3 without a refetch (a balance of 10
            // becomes 7), and the avatar load that follows swaps the result buttons.
            activity.playResultAnimation();

            // 修改金币数目
            UserManager.getMyUserInfo().gold -= 3;
            activity.tipped = true;
            ImageLoader.getInstance().displayImage(activity.peerAvatar, activity.resultHead, new CoverLoadListener(this));
        } else {
            // Status -112 gets a dialog whose text reports too little gold, and ActivityTracker
            // handles its buttons; any other failure only shows a network toast.
            if (response.result.status == -112) {
                DialogHelper.showMessageDialog("温馨提示", "抱歉，你的金币余额不足，不能为TA打赏~", new String[] { "关闭", "继续挑战" }, new ActivityTracker(this), true, true, null);
            } else {
                ToastUtil.showLongToast("请检查您的网络是否正常");
            }
        }
    }
}
