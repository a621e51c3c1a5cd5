/*
 * Drives the StickyNavLayout header during an animated scroll by setting its top margin on each
 * step; on finish it resets the loading layout unless the refresh state is 3, then redraws.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollListener;

final class HeaderScrollCallback implements ScrollListener {

    final  StickyNavLayout layout;

    HeaderScrollCallback(StickyNavLayout layout){
        this.layout = layout;
    }

    @Override
    public void onScroll(int distance) {
        layout.setHeaderTopMargin(distance);
    }

    @Override
    public void onFinished() {
        // 状态3以外时复位头部
        if (3 != layout.refreshState) {
            layout.loadingLayout.reset();
        }
        layout.invalidate();

    }
}
