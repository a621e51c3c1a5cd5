/*
 * Reload handler: hides the empty view and restarts from page 1, so a successful result replaces
 * the existing users instead of appending to them.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 重新加载回调
 * 
 */
final class RecommendUserReloadClickListener implements View.OnClickListener {

    final RecommendUserActivity activity;

    RecommendUserReloadClickListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecommendUserActivity.hideEmptyView(activity);
        activity.page = 1;
        activity.loadUsers(activity.page);
    }

}
