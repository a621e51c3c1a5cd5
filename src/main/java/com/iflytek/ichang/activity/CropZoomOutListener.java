/*
 * When a zoom-out animation ends, starts the fade-out animation on the crop tip view. If tipHidden
 * is already set, the tip goes through hideTip rather than being animated.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;

final class CropZoomOutListener implements Animation.AnimationListener {

    final CropImageActivity activity;

    CropZoomOutListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!activity.tipHidden)
            activity.tipView.startAnimation(activity.fadeOutAnimation);
        else
            CropImageActivity.hideTip(activity, activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
