/*
 * Animates the sticky view's height: each step sets the height to the current value, and the end
 * of the animation redraws the StickyNavLayout.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;
import com.iflytek.ichang.utils.ViewUtil;

final class NavLayoutCallback implements ScrollListener {

    final StickyNavLayout layout;

    NavLayoutCallback(StickyNavLayout layout){
        this.layout = layout;
    }
    @Override
    public void onScroll(int currentValue) {
        ViewUtil.setViewHeight(layout.stickyView, currentValue);
    }

    @Override
    public void onFinished() {
        layout.invalidate();
    }
}
