/*
 * Shows the flower overlay view while a header animation runs and hides it again when the
 * animation ends.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;

final class HeaderAnimationListener implements Animation.AnimationListener {
    final WorksDetailsActivity activity;

    HeaderAnimationListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        // GONE takes the overlay out of layout until the next animation start makes it visible
        // again.
        activity.flowerView.setVisibility(View.GONE);
        activity.flowerView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.flowerView.setVisibility(View.VISIBLE);
    }
}
