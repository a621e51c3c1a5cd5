/*
 * Adds one gold-battle dynamic row per message to the top of the dynamics container and starts its
 * grow-in scroll. It runs only while the activity is alive and rolling. Each message takes the
 * current roll counter and lowers it, so rows are consumed from the end of the dynamics list
 * toward index 0. ScrollAnimationCallback then grows the new row, and when the scroll ends it
 * schedules the next message.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.utils.LogUtils;

final class DynamicMessageHandler extends Handler {
    final SingForGoldActivity activity;

    DynamicMessageHandler(SingForGoldActivity singForGoldActivity, Looper looper) {
        super(looper);
        this.activity = singForGoldActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!this.activity.isFinishing() && this.activity.rolling) {
            // Locking on the shared counter keeps the read-and-decrement and the row insertion
            // together as one step.
            synchronized (this.activity.rollCounter) {
                // The old value is used and the counter drops by one. Example: a counter of 7 with
                // 5 dynamics picks index 4 after clamping, and leaves the counter at 6.
                int andDecrement = this.activity.rollCounter.getAndDecrement();
                if (andDecrement >= this.activity.dynamics.size()) {
                    andDecrement = this.activity.dynamics.size() - 1;
                }
                // A negative value means every dynamic has been shown, so no row is added.
                if (andDecrement >= 0) {
                    GoldBattleDynamic goldBattleDynamic = this.activity.dynamics.get(andDecrement);
                    ViewGroup inflateRow = this.activity.inflateRow();
                    // The row starts full width but only 1 pixel high, and the scroll below grows
                    // it.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, 1);
                    // Index 0 matters: ScrollAnimationCallback.setHeight resizes child 0, which is
                    // this new row.
                    this.activity.dynamicContainer.addView(inflateRow, 0, layoutParams);
                    inflateRow.setTag(goldBattleDynamic);
                    this.activity.clearRow(this.activity.context, inflateRow);
                    // The row grows to collapsedHeight over collapsedHeight × 5 milliseconds, for
                    // example 300 ms for a 60-pixel row.
                    this.activity.getRollController(this.activity.getRollListener()).startScroll(this.activity.collapsedHeight, this.activity.collapsedHeight * 5);
                    LogUtils.logInfo("goldd", "setItem---" + goldBattleDynamic.getUid());
                }
            }
        }
    }
}
