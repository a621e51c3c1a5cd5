package com.iflytek.ichang.activity.user;

import android.view.ViewTreeObserver;

/**
 * Measures the title view once after layout and reports a changed, positive height to the
 * activity, which keeps the last measured height in headerHeight.
 */
final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PersonCenterActivity activity;

    HeaderHeightListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters first so the listener runs only for the first layout pass and cannot fire
        // again.
        activity.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.headerHeight != activity.titleView.getHeight()) {
            activity.headerHeight = activity.titleView.getHeight();
            // A zero height, before the view is laid out, is stored but never reported.
            if (activity.headerHeight > 0) {
                PersonCenterActivity.setHeaderHeight(activity, activity.headerHeight);
            }
        }
    }
}
