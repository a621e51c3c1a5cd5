/*
 * Keeps the activity's selectedIds in step with a user's follow state: the clicked view's tag is
 * the User, selected users are stored keyed by uid and deselected ones removed. The analytics
 * event is sent on every click, even when the tag is null.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.User;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注按钮回调
 * 
 */
final class RecommendUserFollowClickListener implements View.OnClickListener {

    final RecommendUserActivity activity;

    RecommendUserFollowClickListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "TJGZ_003");
        User user = (User) v.getTag();
        if (user != null) {
            if (user.isSelected()) {
                activity.selectedIds.put(user.getUid(), user.getUid());
            } else {
                activity.selectedIds.delete(user.getUid());
            }
        }

    }

}
