/*
 * Waits until the tab container has laid out before attaching the home pager's adapter, then
 * applies a pending dynamic-tab selection and restores the current page.
 */
package com.iflytek.ichang.fragment;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;

final class HomeTabPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainHomeTabFragment fragment;

    HomeTabPagerLayoutListener(MainHomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first, so this runs only once per registration.
        this.fragment.tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.fragment.viewPager.setAdapter(new PageFragmentAdapter(this.fragment.getChildFragmentManager(), this.fragment.fragments));
        if (this.fragment.pendingDynamicSelect) {
            this.fragment.selectDynamicTab();
        }
        // Runs last, so it uses currentPage as selectDynamicTab leaves it.
        this.fragment.viewPager.setCurrentItem(this.fragment.currentPage);
    }
}
