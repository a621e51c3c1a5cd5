package com.iflytek.ichang.activity.studio;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab indicator in step with the pager scroll.
 */
final class SongRankPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  int lastPosition;
  final SongRankActivity activity;

  SongRankPageChangeListener(SongRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    // The distance is the number of pages moved times halfWidth, and a zero jump uses one
    // halfWidth.
    int i = Math.abs(paramInt1 - this.lastPosition) * this.activity.halfWidth;
    if (i == 0)
      i = this.activity.halfWidth;
    SongRankActivity.scrollIndicator(this.activity, paramInt1, (int)(i * paramFloat), i);
    this.lastPosition = paramInt1;
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    SongRankActivity.selectTab(this.activity, paramInt);
  }
}
