/*
 * Forwards page selections from the photo ViewPager to the screen's showPosition, passing the
 * zero-based page index; scroll offsets and scroll-state changes are ignored.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

final class BigPhotoPageListener implements ViewPager.OnPageChangeListener {
    final BigPhotoActivity activity;

    BigPhotoPageListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
