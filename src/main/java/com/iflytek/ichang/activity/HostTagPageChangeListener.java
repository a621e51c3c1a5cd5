/*
 * Keeps HostTagActivity's tab strip in step with its ViewPager. While swiping it scrolls the tab
 * container, and on selection it records the index, resumes that fragment and highlights its tab.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.iflytek.ichang.utils.ViewUtil;

final class HostTagPageChangeListener implements OnPageChangeListener {

    final HostTagActivity activity;

    HostTagPageChangeListener(HostTagActivity activity) {
        this.activity = activity;
        currentPage = 0;
    }

    /**
     * Last position seen while scrolling, passed to scrollWithFling as the page the scroll starts
     * from. It updates only while swiping is enabled.
     */
    private int currentPage;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.viewPager.isSwipeEnabled()) {
            // Half the container width is the scroll distance given to scrollWithFling, e.g. 360
            // for a 720-pixel container.
            ViewUtil.scrollWithFling(activity.container, currentPage, position, positionOffset, activity.container.getWidth() / 2);
            currentPage = position;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.fragments[position].onResume();
        HostTagActivity.highlightTab(activity, position);
    }

}
