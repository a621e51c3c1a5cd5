/*
 * A Runnable that, when run, tells the MainHomeTabFragment it was built with to select its
 * recommend tab.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.fragment.MainHomeTabFragment;

/**
 * 主页面，选择推荐tab
 */
final class MainTabReloadRunnable implements Runnable {
    final HomeActivity activity;
    final MainHomeTabFragment fragment;

    MainTabReloadRunnable(HomeActivity activity, MainHomeTabFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.selectRecommendTab();
    }
}
