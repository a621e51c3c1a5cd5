package com.iflytek.ichang.views;

/**
 * Enlarges the loading layout's resting margin to its full height when the given offset is smaller in magnitude.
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
        int max = group.loadingLayout.getContentSize();
        if (max > Math.abs(offset)) {
            group.minMargin = -max;
        }
    }
}
