/*
 * Keeps the FaceInputDialog page indicator in step with its ViewPager by selecting the indicator
 * entry for each newly selected page; the scroll callbacks do nothing.
 */
package com.iflytek.ichang.views.dialog;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final FaceInputDialog dialog;

    TabPageChangeListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        this.dialog.faceIndicator.setSelectedIndex(position);
    }
}
