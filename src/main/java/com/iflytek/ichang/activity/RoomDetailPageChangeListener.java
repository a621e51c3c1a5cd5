package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps the tab indicator in step with the pager. The scroll distance spans every page jumped
 * since the last callback.
 */
final class RoomDetailPageChangeListener implements OnPageChangeListener {
    final KTVRoomDetailActivity activity;
    int lastPosition;

    RoomDetailPageChangeListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
        int k = activity.pageWidth;
        // Example: a jump from page 0 to 2 with width 300 gives 600. With no jump it falls back to
        // one page width.
        int red = Math.abs(i - lastPosition) * k;
        int idx;
        if (red == 0)
        {
            idx = activity.pageWidth;
        } else
        {
            idx = red;
        }
        activity.scrollTabIndicator(i, (int)(f * (float)idx), idx);
        lastPosition = i;
    }

    @Override
    public final void onPageSelected(int i) {
        activity.selectTab(i);
    }
}
