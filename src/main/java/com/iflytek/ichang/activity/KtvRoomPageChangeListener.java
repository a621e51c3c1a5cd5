/*
 * Keeps a tab indicator in sync with a ViewPager: a selected page selects its tab, and scroll
 * progress moves the indicator.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

final class KtvRoomPageChangeListener implements ViewPager.OnPageChangeListener {
    final KTVRoomMainActivity activity;
    /**
     * Position from the previous onPageScrolled call, used to measure how many pages a scroll
     * spans.
     */
    int lastPage;

    KtvRoomPageChangeListener(KTVRoomMainActivity host) {
        activity = host;
    }

    @Override
    public final void onPageSelected(int position) {
        KTVRoomMainActivity.selectTab(activity, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Travel is halfWidth per page jumped, falling back to one halfWidth when position equals
        // lastPage; e.g. halfWidth 200 and positionOffset 0.5 shift the indicator 100 pixels.
        int offset = Math.abs(position - lastPage) * activity.halfWidth;
        if (offset == 0) {
            offset = activity.halfWidth;
        }
        KTVRoomMainActivity.scrollIndicator(activity, position, (int) (((float) offset) * positionOffset), offset);
        lastPage = position;
    }
}
