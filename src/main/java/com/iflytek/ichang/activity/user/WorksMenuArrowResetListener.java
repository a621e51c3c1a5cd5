/*
 * Item click callback on a works list that turns back the row arrow held by pendingCallback and
 * forgets it. The clicked view, position and data are ignored.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

/**
 * Cancels a pending callback when an item is clicked.
 */
class WorksMenuArrowResetListener implements ItemClickCallback {
    final AbsWorksListActivity activity;

    WorksMenuArrowResetListener(AbsWorksListActivity worksActivity) {
        this.activity = worksActivity;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the one-argument one.
     */
    WorksMenuArrowResetListener(AbsWorksListActivity worksActivity, byte unused) {
        this(worksActivity);
    }

    @Override
    public void onClickItem(View view, int position, Object data) {
        if (this.activity.pendingCallback != null) {
            // The row's arrow turns back down before the activity is notified.
            this.activity.pendingCallback.rotateArrow(false);
            // Cleared so that a second click does not rotate the same arrow again.
            this.activity.pendingCallback = null;
        }
    }
}
