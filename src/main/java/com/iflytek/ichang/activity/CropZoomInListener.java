/*
 * When a zoom-in animation ends, chains the fade-in animation on the crop tip view. If tipHidden
 * has been set by then, it calls hideTip instead.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;

final class CropZoomInListener implements Animation.AnimationListener {

    final CropImageActivity activity;

    CropZoomInListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!activity.tipHidden)
            activity.tipView.startAnimation(activity.fadeInAnimation);
        else
            CropImageActivity.hideTip(activity, activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
