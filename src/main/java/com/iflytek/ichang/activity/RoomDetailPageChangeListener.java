/*
 * Drives KTVRoomDetailActivity's tab indicator from ViewPager callbacks, scrolling it as pages
 * move and selecting the tab when a page is chosen.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class RoomDetailPageChangeListener implements OnPageChangeListener {
    final KTVRoomDetailActivity activity;
    /**
     * Position seen by the previous onPageScrolled call, used to size jumps across several pages.
     */
    int lastPosition;

    RoomDetailPageChangeListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pageWidth = activity.pageWidth;
        // The scroll span grows with the pages skipped: pageWidth 360, lastPosition 0 and position
        // 2 give 720, so an offset of 0.5 moves the indicator 360; the same position falls back to
        // one page width.
        int jumpWidth = Math.abs(position - lastPosition) * pageWidth;
        int scrollWidth;
        if (jumpWidth == 0)
        {
            scrollWidth = activity.pageWidth;
        } else
        {
            scrollWidth = jumpWidth;
        }
        activity.scrollTabIndicator(position, (int)(positionOffset * scrollWidth), scrollWidth);
        lastPosition = position;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
