/*
 * Click handler that loads users again from the activity's current page without resetting it,
 * unlike the reload and reset handlers.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 点击加载用户
 * 
 */
final class RecommendUserClickListener implements View.OnClickListener {

    final RecommendUserActivity activity;

    RecommendUserClickListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUsers(activity.page);

    }

}
