/*
 * After the next layout pass, sets HotTopicWorksActivity's poster image to the given height and
 * has the sticky navigation measure again.
 */
package com.iflytek.ichang.activity;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.ViewUtil;

final class HotTopicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HotTopicWorksActivity activity;

    final int position;

    HotTopicLayoutListener(HotTopicWorksActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so it fires once. A height of zero or less leaves the
        // poster unchanged.
        activity.posterImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (position > 0) {
            activity.stickyNav.scheduleHeightUpdate();
            ViewUtil.setViewHeight(activity.posterImage, position);
            activity.stickyNav.requestLayout();
        }
    }

}
