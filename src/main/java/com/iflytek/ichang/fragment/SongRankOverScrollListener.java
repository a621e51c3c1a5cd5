/*
 * Computes the over-scroll distance for a SongRankFragment's header and mirrors it to
 * SongRankActivity through syncScroll. It keeps the header between 0 and minus the header's
 * visible height, and stores the result in the fragment's scrollPosition. A non-zero scrollOffset,
 * written by SongRankScrollListener, takes priority over that logic. A fragment that is not the
 * activity's current one always gets 0.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.views.DistanceCalculator;

final class SongRankOverScrollListener implements DistanceCalculator {
    final SongRankFragment fragment;
    /**
     * Last settled offset. When it equals minus the visible height, the header counts as fully
     * collapsed.
     */
    private int lastOffset;

    SongRankOverScrollListener(SongRankFragment fragment) {
        this.fragment = fragment;
        lastOffset = 0;
    }

    @Override
    public int computeDistance(int distance, int deltaY) {

        // The host must be a SongRankActivity or the cast throws. A null host falls through to a
        // distance of 0.
        SongRankActivity activity = (SongRankActivity) fragment.getHostActivity();

        if (activity != null && activity.getCurrentFragment() == fragment) {
            if (fragment.scrollOffset != 0)
            {
                // While scrollOffset is non-zero, the distance is scrollPosition minus
                // scrollOffset, and lastOffset is left as it was.
                activity.syncScroll(fragment, deltaY, fragment.scrollPosition - fragment.scrollOffset);
                distance = fragment.scrollPosition - fragment.scrollOffset;
            }
            else if (lastOffset == -fragment.headerView.getVisibleHeight() && deltaY != 0)
            {
                // Once the header is collapsed, any non-zero deltaY keeps it pinned at minus the
                // visible height.
                activity.syncScroll(fragment, deltaY, -fragment.headerView.getVisibleHeight());
                distance = -fragment.headerView.getVisibleHeight();
            }
            else if (deltaY == 0) // clamp the resting position to the header range
            {
                // With a visible height of 120, a distance of 30 clamps to 0, -150 clamps to -120,
                // and -40 is kept.
                fragment.scrollPosition = distance;
                if (fragment.scrollPosition > 0) {
                    fragment.scrollPosition = 0;
                } else if (fragment.scrollPosition < -fragment.headerView.getVisibleHeight()) {
                    fragment.scrollPosition = -fragment.headerView.getVisibleHeight();
                }
                activity.syncScroll(fragment, deltaY, fragment.scrollPosition);
                lastOffset = fragment.scrollPosition;
                distance = lastOffset;
            }
            else
            {
                // Any other movement with a non-zero deltaY collapses the header fully and records
                // that as the new resting offset.
                fragment.scrollPosition = -fragment.headerView.getVisibleHeight();
                activity.syncScroll(fragment, deltaY, fragment.scrollPosition);
                lastOffset = fragment.scrollPosition;
                distance = lastOffset;
            }
        } else {
            // Background fragments report no over-scroll and do not call syncScroll.
            distance = 0;
        }
        return distance;
    }
}
