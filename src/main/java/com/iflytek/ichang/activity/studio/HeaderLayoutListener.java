package com.iflytek.ichang.activity.studio;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Runs once: it unregisters itself first, then records the measured heights and fixes the
 * container height.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingForGoldActivity activity;

    HeaderLayoutListener(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void onGlobalLayout() {
        this.activity.dynamicContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int measuredHeight = this.activity.dynamicContainer.getMeasuredHeight();
        int measuredHeight2 = this.activity.currentRow.getMeasuredHeight();
        // Heights of zero, from views not yet measured, are ignored so earlier values are kept.
        if (measuredHeight > 0) {
            this.activity.expandedHeight = measuredHeight;
        }
        if (measuredHeight2 > 0) {
            this.activity.collapsedHeight = measuredHeight2;
        }
        ViewGroup.LayoutParams layoutParams = this.activity.dynamicContainer.getLayoutParams();
        layoutParams.height = this.activity.expandedHeight;
        this.activity.dynamicContainer.setLayoutParams(layoutParams);
    }
}
