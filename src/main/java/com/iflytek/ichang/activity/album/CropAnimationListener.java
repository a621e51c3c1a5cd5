package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

/**
 * Restarts the hint animation when each animation ends, until the activity's hintHidden flag is
 * set; then it hides the hint.
 */
final class CropAnimationListener implements Animation.AnimationListener {
    final CropPhotoActivity activity;

    CropAnimationListener(CropPhotoActivity cropActivity)
    {
        this.activity = cropActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Chaining the show animation here keeps the hint cycling, because each end fires this
        // listener again.
        if (!this.activity.hintHidden)
            this.activity.hintView.startAnimation(this.activity.showAnimation);
        else
            this.activity.hideHint(this.activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
