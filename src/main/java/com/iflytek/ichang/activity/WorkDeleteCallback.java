/*
 * Handles the server reply to deleting a work. On success it lowers the owner's chorus or MV
 * count, stops this work if it is playing and closes the activity; on failure it shows a toast.
 * Nothing happens once the activity is finishing.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.utils.ToastUtil;

final class WorkDeleteCallback implements HttpCallback {
    final WorksDetailsActivity activity;

    WorkDeleteCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void resultUI(VolleyError error,
                               HttpResponse response) {
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            if (response.result.isSuccess()) {
                if (UserManager.getInstance().isLogin()) {
                    User user = UserManager.getMyUserInfo();
                    // Counters are changed only when the logged-in user owns the deleted work.
                    if (user.getId().intValue() == activity.worksInfo.uid) {
                        // A chorus_song lowers the chorus count and any other type lowers the MV
                        // count; both stop at zero, so 0 stays 0.
                        if ("chorus_song".equals(activity.worksInfo.opusType)) {
                            if (user.getChorusSongCount() > 0)
                                user.setChorusSongCount(user.getChorusSongCount() - 1);
                        } else if (user.getMvCount() > 0) {
                            user.setMvCount(user.getMvCount() - 1);
                        }
                        // Hands the changed counters back to UserManager.
                        UserManager.getInstance().enCodeCurUserInfo();

                    }

                }
                PlayBroadcaster.getInstance();
                PlayBroadcaster.stopIfPlaying(activity.worksUuid);
                ToastUtil.showShortToast("删除成功!");
                // The uuid goes back to the caller when finish() ends the activity.
                activity.uuidChanged = true;
                activity.finish();
            } else {
                ToastUtil.showShortToast("删除失败,请稍后重试!");
            }

        }
    }
}
