/*
 * Adapts the shared dynamic controller to the dynamic detail screen and supplies the activity as
 * its context. Opening a works detail clears the playback queue and starts the works screen for a
 * result with request code 11. Deleting checks login first, then shows a progress dialog and sends
 * a delDynamic request that DeleteDynamicCallback answers. Sending flowers updates the activity's
 * stored count and header before the animation plays.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.widget.ImageView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

final class DynamicDetailController extends AbsDynamicController {
    final DynamicDetailActivity activity;

    DynamicDetailController(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void startWorkDetailActivity(PublicDynamicInfo publicDynamicInfo) {
        super.startWorkDetailActivity(publicDynamicInfo);
        // Only a non-null dynamic whose infoData is a WorksInfo with a non-empty uuid opens the
        // works screen.
        if (!(publicDynamicInfo == null || publicDynamicInfo.infoData == null || !(publicDynamicInfo.infoData instanceof WorksInfo))) {
            WorksInfo worksInfo = (WorksInfo) publicDynamicInfo.infoData;
            if (EmptyUtils.isNotEmpty(worksInfo.uuid)) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "SY_018");
                PlaybackController.getInstance().setQueue((List) null);
                WorksDetailsActivity.startForResult(getStartActivitySourceContext(), worksInfo.uuid, 11);
            }
        }
    }

    @Override
    public final void startPersonDetailActivity(int i) {
        // User ids of zero or less are ignored.
        if (i > 0) {
            PersonCenterActivity.open(this.activity, i);
        }
    }

    @Override
    public final Activity getActivityContext() {
        return this.activity;
    }

    @Override
    public final Object getStartActivitySourceContext() {
        return this.activity;
    }

    @Override
    public final int getDynamicDetailRequestCode() {
        return -1;
    }

    @Override
    public final void deleteSelfDynamic(PublicDynamicInfo publicDynamicInfo) {
        // When the user is not logged in, the login flow starts and no delete request is sent.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else {
            activity.showMessageDialog("删除中...", true, null);
            HttpRequest httpRequest = new HttpRequest("delDynamic");
            httpRequest.put("uuid", publicDynamicInfo.uuid);
            httpRequest.put("uid", publicDynamicInfo.uid);
            ApiClient.sendRequest(activity.context, httpRequest, new DeleteDynamicCallback(this));
        }
    }

    @Override
    protected final void sendFlowerSuccess(PublicDynamicInfo publicDynamicInfo, long count) {
        activity.newFlowers = true;
        // The sent amount is added to the stored count, so 5 existing flowers plus 3 sent gives 8,
        // and the header then shows that total.
        activity.dynamicInfo.dFlowerCount += count;
        activity.headerView.setFlowerCount(activity.dynamicInfo.dFlowerCount);
        displaySendFlowerAnimation(activity.flowerPanel, activity.countView, (ImageView) activity.findViewById(R.id.bt_flower), count);
    }
}
