/*
 * Animation callback for MakeMvActivity. When an animation it listens to ends and the work has not
 * been exchanged, it starts the fade-out animation on the poster image. Once isExchanged is set,
 * it hides the poster instead. Start and repeat events are ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.view.animation.Animation;

final class MakeMvAnimationListener implements Animation.AnimationListener {
	final MakeMvActivity activity;

	MakeMvAnimationListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onAnimationStart(Animation animation) {
    }

	@Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!activity.isExchanged) {
            activity.posterImage.startAnimation(activity.fadeOutAnimation); // 渐渐消失
        } else {
            activity.posterImage.setVisibility(View.GONE);
        }
	}

}
