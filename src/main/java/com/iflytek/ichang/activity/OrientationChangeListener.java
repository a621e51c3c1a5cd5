package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.MediaType;
import com.iflytek.ichang.views.PlaybackControlListener;

/**
 * Toggles fullscreen video: play forces landscape, pause returns to portrait.
 */
final class OrientationChangeListener implements PlaybackControlListener {
    final WorksDetailsActivity activity;

    OrientationChangeListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Orientation 1 is portrait; playback stops before the inline player is restored.
     */
    public final void onPause() {
        activity.setRequestedOrientation(1);
        activity.mediaPlayView.placeholder();
        activity.headerView.onResume();
        activity.detailContainer.setVisibility(View.GONE);
        activity.rootLayout.setVisibility(View.VISIBLE);
        activity.setFullscreen(false);
    }

    public final void onPlay() {
        // Orientation 0 is landscape; the video starts in the fullscreen container.
        activity.setRequestedOrientation(0);
        activity.mediaPlayView.playWorks(MediaType.VIDEO, true,
                activity.worksInfo, true);
        activity.rootLayout.setVisibility(View.GONE);
        activity.detailContainer.setVisibility(View.VISIBLE);
        activity.setFullscreen(true);
    }
}
