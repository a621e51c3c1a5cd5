/*
 * Connects SmoothScrollRunnable to the gold-battle dynamics view. setHeight resizes the newest
 * row, and onScrollEnd advances the rolling display.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewGroup;

import com.iflytek.ichang.utils.LogUtils;

final class ScrollAnimationCallback implements ScrollCallback {
    final SingForGoldActivity activity;

    ScrollAnimationCallback(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void onScrollEnd() {
        // Scroll ends are ignored once rolling stops, so no further animation or message follows.
        if (this.activity.rolling) {
            LogUtils.logInfo("goldd", "callActionEnd...");
            this.activity.updateItems();
            this.activity.currentRow.startAnimation(this.activity.getRollAnimation());
            // The next row is requested only while the counter is not negative, one second after
            // this scroll finishes.
            if (this.activity.rollCounter.get() >= 0) {
                this.activity.uiHandler.sendMessageDelayed(this.activity.uiHandler.obtainMessage(), 1000);
            }
        }
    }

    @Override
    public final void setHeight(int i) {
        // Child 0 is the row DynamicMessageHandler just inserted at the top.
        ViewGroup viewGroup = (ViewGroup) this.activity.dynamicContainer.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.height = i;
        viewGroup.setLayoutParams(layoutParams);
    }
}
