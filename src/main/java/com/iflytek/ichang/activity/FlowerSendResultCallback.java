/*
 * Applies the server reply to a flower gift. It updates the logged-in user's flower balance, then,
 * if the activity is still open, animates the gift, raises the work's flower count or shows why
 * the gift failed. The finally block always clears the sending flag, reloads the flower view and
 * records the send time, even after an exception.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.FlowerGiftDialog;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class FlowerSendResultCallback
        implements HttpCallback {
    final WorksDetailsActivity activity;
    final long flowCount;

    FlowerSendResultCallback(WorksDetailsActivity activity,
                             long flowCount) {
        this.activity = activity;
        this.flowCount = flowCount;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        try {
            // A server-provided flowerNum wins; otherwise the balance is lowered locally, e.g. 10
            // flowers minus a gift of 3 leaves 7.
            if (response.result.isSuccess()) {
                activity.workChanged = true;
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ006");
                String flowerNum = response.result.getBodyValue("flowerNum");
                if (EmptyUtils.isNotEmpty(flowerNum))
                    UserManager.getMyUserInfo().flower = Integer.valueOf(flowerNum);
                else {
                    User user = UserManager.getMyUserInfo();
                    user.flower = ((int) (user.flower - flowCount));
                }
            } else if (response.result.status == 404)
                UserManager.getMyUserInfo().flower = 0;
            // The balance update above runs even when the activity is finishing; only the UI below
            // is skipped. Status 404 resets the balance to zero and reports too few flowers, and
            // -108 means a gift was already sent today.
            if (!activity.isFinishing()) {
                if (response.result.isSuccess()) {
                    MobclickAgent.onEvent(IchangApplication.getAppContext(), "T009");
                    activity.showFlowerAnimation(flowCount);
                    activity.worksInfo.flowerCount += flowCount;
                    activity.headerView.getInfoHolder()
                            .setFlowerCount(activity.worksInfo.flowerCount);
                    activity.headerView.getInfoHolder().refresh();
                }
                else if (response.result.status == -108)
                    ToastUtil.showLongToast("今天你已经送过花了，明天再来吧!");
                else if (response.result.status == 404)
                    ToastUtil.showLongToast("当前鲜花数量不足!");
                else
                    ToastUtil.showLongToast("送花失败,请稍后重试!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.flowerSending = false;
            activity.headerView.getInfoHolder().loadFlowers();
            FlowerGiftDialog.setLastSendTime(System
                    .currentTimeMillis());
        }
    }
}
