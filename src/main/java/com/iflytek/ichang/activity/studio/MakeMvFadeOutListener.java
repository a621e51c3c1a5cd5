/*
 * Fade-out listener for the MV poster. When the fade ends, the activity's isExchanged flag decides
 * whether the poster fades back in, which loops the pair, or disappears.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画事件处理
 */
final class MakeMvFadeOutListener implements Animation.AnimationListener {
    final MakeMvActivity activity;

    MakeMvFadeOutListener(MakeMvActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * When no exchange has happened, the poster fades back in; once exchanged, the poster is
     * hidden for good instead of being animated again.
     */
    public final void onAnimationEnd(Animation animation) {
        if (!activity.isExchanged) {
            // isExchanged is read when the fade ends, not when it began. fadeInAnimation must
            // already exist on the activity.
            activity.posterImage.startAnimation(activity.fadeInAnimation);
        } else {
            activity.posterImage.setVisibility(View.GONE);
        }
    }
}
