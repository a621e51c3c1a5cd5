/*
 * Switches the works screen between the inline player and a landscape fullscreen video, swapping
 * which container is visible and toggling fullscreen mode; onPlay and onPause mirror each other.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.MediaType;
import com.iflytek.ichang.views.PlaybackControlListener;
import android.content.pm.ActivityInfo;

final class OrientationChangeListener implements PlaybackControlListener {
    final WorksDetailsActivity activity;

    OrientationChangeListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns to portrait; playback stops before the inline player is restored.
     */
    public final void onPause() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The media view is reset to its placeholder and the header resumes before the layouts
        // swap back.
        activity.mediaPlayView.placeholder();
        activity.headerView.onResume();
        activity.detailContainer.setVisibility(View.GONE);
        activity.rootLayout.setVisibility(View.VISIBLE);
        activity.setFullscreen(false);
    }

    public final void onPlay() {
        // Forces landscape; the video starts in the fullscreen container.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.mediaPlayView.playWorks(MediaType.VIDEO, true,
                activity.worksInfo, true);
        // Hiding rootLayout and showing detailContainer leaves only the fullscreen player on
        // screen; onPause reverses exactly these two calls.
        activity.rootLayout.setVisibility(View.GONE);
        activity.detailContainer.setVisibility(View.VISIBLE);
        activity.setFullscreen(true);
    }
}
