package com.iflytek.ichang.views;

/**
 * Enlarges the scroll offset to the scroller's max when the given offset is smaller in magnitude.
 * Otherwise the offset is left as it is.
 */
final class OffsetAdjuster implements Runnable {

    final TelescopicViewGroup group;
    final int offset;

    OffsetAdjuster(TelescopicViewGroup group, int offset){
        this.group = group;
        this.offset = offset;
    }

    @Override
    public void run() {
        int max = group.scroller.getMaxOffset();
        if (max > Math.abs(offset)) {
            group.scrollOffset = -max;
        }
    }
}
