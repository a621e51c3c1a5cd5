/*
 * Action listener that reloads the dynamic's comments on the detail activity when its onComplete
 * callback fires.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class DynamicRefreshListener implements ActionListener {
    final DynamicDetailActivity activity;

    DynamicRefreshListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onComplete() {
        activity.loadComments();
    }
}
