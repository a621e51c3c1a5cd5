/*
 * Derives the StickyNavLayout's normal, max and refresh margins from the loading layout's content
 * size and current top margin, then relayouts the loading view only if the normal margin changed.
 */
package com.iflytek.ichang.views;

import android.view.ViewGroup;

import com.iflytek.ichang.utils.LogUtils;

final class MarginAdjuster implements Runnable {

    final StickyNavLayout layout;

    MarginAdjuster(StickyNavLayout layout){
        this.layout = layout;
    }
    @Override
    public void run() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.loadingLayout.getLayoutParams();
        int originMargin = params.topMargin;
        // The content size is read here, in a Runnable, rather than at construction, so it
        // reflects the loading layout's state when this runs.
        int max = layout.loadingLayout.getContentSize();

        // For example, max 120 and margin -50 gives normalMargin -120, maxMargin 120 and
        // refreshMargin 60.
        if (max > Math.abs(originMargin)) {
            layout.normalMargin = -max;
        } else {
            // When the existing margin already hides at least the full content, it is kept as the
            // resting margin.
            layout.normalMargin = originMargin;
        }

        layout.maxMargin = Math.abs(layout.normalMargin);
        // Integer division, so an odd max such as 121 gives 60.
        layout.refreshMargin = layout.maxMargin / 2;
        // Must run after all three margins are set, because the ratios are rebuilt from these
        // fields.
        layout.updateScaleRatios();
        LogUtils.logInfo(StickyNavLayout.TAG,
                String.format("margin normal:%d refresh:%d max:%d", layout.normalMargin, layout.refreshMargin, layout.maxMargin));

        // Skipping an unchanged margin avoids a needless layout pass.
        if (layout.normalMargin != originMargin) {
            params.topMargin = layout.normalMargin;
            layout.loadingLayout.setLayoutParams(params);
            layout.invalidate();
        }

       
    }
}
