/*
 * Keeps the bottom bar in step with playback state, except in the MV layout, where the bar is left
 * alone.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.PlaybackStateListener;

final class ShowHideListener implements PlaybackStateListener {
    final WorksDetailsActivity activity;

    ShowHideListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onStateChanged(boolean isplaying, boolean isLand) {
        activity.showBottomBar = isplaying;
        // Any pending delayed update is dropped first. Portrait waits 400 ms for
        // HeaderVisibilityHandler, while landscape applies the change at once.
        activity.handler.removeMessages(1);
        if (!activity.isMvLayout) {
            if (!isLand) {
                activity.handler.sendEmptyMessageDelayed(1,
                        400L);
            } else if (isplaying)
                activity.bottomBar.setVisibility(View.VISIBLE);
            else
                activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
