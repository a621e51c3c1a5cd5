/*
 * Runs once after the first layout pass to read the measured heights of the dynamics container and
 * the current row. These become the activity's expanded and collapsed heights, and the container's
 * height is then fixed to the expanded value.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingForGoldActivity activity;

    HeaderLayoutListener(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so later layout passes do not reset the heights.
        this.activity.dynamicContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int containerHeight = this.activity.dynamicContainer.getMeasuredHeight();
        int rowHeight = this.activity.currentRow.getMeasuredHeight();
        // A zero measurement keeps the earlier value, so a layout pass before the views have a
        // size does not wipe the heights.
        if (containerHeight > 0) {
            this.activity.expandedHeight = containerHeight;
        }
        if (rowHeight > 0) {
            // collapsedHeight is the target height DynamicMessageHandler scrolls each new row to.
            this.activity.collapsedHeight = rowHeight;
        }
        ViewGroup.LayoutParams layoutParams = this.activity.dynamicContainer.getLayoutParams();
        layoutParams.height = this.activity.expandedHeight;
        this.activity.dynamicContainer.setLayoutParams(layoutParams);
    }
}
