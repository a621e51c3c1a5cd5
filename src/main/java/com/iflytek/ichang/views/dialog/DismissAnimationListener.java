/*
 * Waits for the exit animation of a FlowerGiftDialog to end and then calls its dismissNow; start
 * and repeat events are ignored.
 */
package com.iflytek.ichang.views.dialog;

import android.view.animation.Animation;

/**
 * 类描述：送花对话框的退出动画结束后关闭对话框
 */
final class DismissAnimationListener implements Animation.AnimationListener {
    final FlowerGiftDialog dialog;

    DismissAnimationListener(FlowerGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        dialog.dismissNow();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
