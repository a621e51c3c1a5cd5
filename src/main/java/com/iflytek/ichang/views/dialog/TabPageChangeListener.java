package com.iflytek.ichang.views.dialog;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final FaceInputDialog dialog;

    TabPageChangeListener(FaceInputDialog paramFaceInputDialog)
    {
        this.dialog = paramFaceInputDialog;
    }

    public final void onPageScrollStateChanged(int paramInt)
    {
    }

    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
    }

    /**
     * Keeps the page indicator in step with the swiped page; index is the pager position.
     */
    public final void onPageSelected(int paramInt)
    {
        this.dialog.faceIndicator.setSelectedIndex(paramInt);
    }
}
