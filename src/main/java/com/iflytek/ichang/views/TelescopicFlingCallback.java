package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;

/**
 * Resizes the target view during the animation, then ends the animating state.
 */
final class TelescopicFlingCallback implements ScrollListener {

    final TelescopicViewGroup group;
    
    TelescopicFlingCallback(TelescopicViewGroup group) {
        this.group = group;
    }

    @Override
    public void onScroll(int currentValue) {
        TelescopicViewGroup.setViewHeight(group.targetView, currentValue);
    }

    @Override
    public void onFinished() {
        group.isAnimating = false;
    }
}
