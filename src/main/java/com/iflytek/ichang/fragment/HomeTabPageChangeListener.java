/*
 * Reacts to paging in the home tab pager. Each selection logs an analytics event for the first
 * three pages, records the page on the fragment and restyles the tab labels. Scrolling drags the
 * tab strip along with the pager.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ichang.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

final class HomeTabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Position from the previous onPageScrolled call, passed to scrollWithFling with the new one;
     * starts at 0.
     */
    private int lastPosition = 0;
    final MainHomeTabFragment fragment;

    HomeTabPageChangeListener(MainHomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "S005");
                break;
            case 1:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "S_TH01");
                break;
            case 2:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "S006");
                break;
            default:
                break;
        }
        this.fragment.currentPage = position;
        MainHomeTabFragment.updateTabTextStyle(this.fragment, position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The last argument is a third of the tab container's width, for example 300 for a
        // 900-pixel container.
        ViewUtil.scrollWithFling(this.fragment.tabContainer, this.lastPosition, position, positionOffset, this.fragment.tabContainer.getWidth() / 3);
        this.lastPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
