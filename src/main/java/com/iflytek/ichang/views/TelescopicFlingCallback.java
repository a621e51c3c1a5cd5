package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;

/**
 * Moves only the content during a fling, then lets the group end the fling state.
 */
final class TelescopicFlingCallback implements ScrollListener {

    final TelescopicViewGroup group;
    
    TelescopicFlingCallback(TelescopicViewGroup group) {
        this.group = group;
    }

    @Override
    public void onScroll(int currentValue) {
        TelescopicViewGroup.scrollContent(group.content, currentValue);
    }

    @Override
    public void onFinished() {
        group.endFling();
    }
}
