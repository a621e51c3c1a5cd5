/*
 * A Runnable that, when run, tells the MainHomeTabFragment it was built with to select its
 * dynamics tab.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.fragment.MainHomeTabFragment;

/**
 * 主页面，选择动态tab
 */
final class MainTabRefreshRunnable implements Runnable {
    final HomeActivity activity;
    final MainHomeTabFragment fragment;

    MainTabRefreshRunnable(HomeActivity activity, MainHomeTabFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.selectDynamicTab();
    }
}
