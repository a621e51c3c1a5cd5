package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

/**
 * Cancels a pending callback when an item is clicked.
 */
class WorksMenuArrowResetListener implements ItemClickCallback {
    final AbsWorksListActivity activity;

    WorksMenuArrowResetListener(AbsWorksListActivity absWorksListActivity) {
        this.activity = absWorksListActivity;
    }

    WorksMenuArrowResetListener(AbsWorksListActivity absWorksListActivity, byte b) {
        this(absWorksListActivity);
    }

    @Override
    public void onClickItem(View view, int i, Object obj) {
        if (this.activity.pendingCallback != null) {
            // The row's arrow turns back down before the activity is notified.
            this.activity.pendingCallback.rotateArrow(false);
            this.activity.pendingCallback = null;
        }
    }
}
