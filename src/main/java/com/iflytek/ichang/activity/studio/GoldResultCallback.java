/*
 * Handles the server reply to a submitted challenge result. On success with a high score it shows
 * the returned gold, adds it to the cached user, and then asks the activity for peer info; on
 * failure it closes the progress dialog and shows a retry dialog whose buttons go to
 * RetryDialogListener.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class GoldResultCallback implements HttpCallback {
	final ChallengeResultActivity activity;

    GoldResultCallback(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void resultUI(VolleyError error, HttpResponse response) {
        // 返回了金币，就显示一下
        if (response.result.isSuccess()) {
            String gold = response.result.getBodyValue("gold");
            // Gold is shown and credited only for a high score; a blank value leaves the user's
            // gold unchanged.
            if (activity.highScore) {
                activity.messageText.setText("获得" + gold + "个金币");
                if (StringUtils.isNotBlank(gold)) {
                    User userInfo = UserManager.getMyUserInfo();
                    // The body value must be a decimal integer string, e.g. "20" raises the local
                    // user's gold by 20.
                    userInfo.gold += Integer.valueOf(gold);
                }
            }

            // Peer info is requested after every successful reply, whatever the score.
            activity.requestPeerInfo();
        } else {
            activity.dismissDialog();
            DialogHelper.showMessageDialog("挑战结果请求失败", "网络好像有点问题，请检查后重试！", new String[] { "重新挑战", "再试一次" }, new RetryDialogListener(this), true, true, null);
        }
    }

}
