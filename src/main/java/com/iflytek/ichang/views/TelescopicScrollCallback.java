package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;

/**
 * Scrolls the whole group with View.scrollTo while the animation runs, and
 * ends the animating state when the animation ends.
 */
final class TelescopicScrollCallback implements ScrollListener {

    final TelescopicViewGroup group;

    TelescopicScrollCallback(TelescopicViewGroup group){
        this.group = group;
    }

    @Override
    public void onScroll(int currentValue) {
        // 使用View的scrollTo方法
        group.scrollTo(0, currentValue);
    }

    @Override
    public void onFinished() {
        group.isAnimating = false;
    }
}
