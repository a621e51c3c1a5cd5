/*
 * Moves the tab indicator as the pager scrolls and selects the tab when a page settles.
 */
package com.iflytek.ichang.activity.studio;

import android.support.v4.view.ViewPager;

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
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // The span is halfWidth per page jumped, with at least one halfWidth. Example: last 0,
    // position 2, halfWidth 100 gives 200, and offset 0.5 moves 100.
    int distance = Math.abs(position - this.lastPosition) * this.activity.halfWidth;
    if (distance == 0)
      distance = this.activity.halfWidth;
    SongRankActivity.scrollIndicator(this.activity, position, (int)(distance * positionOffset), distance);
    // This is updated on every scroll callback, so the span compares against the previous
    // callback's position.
    this.lastPosition = position;
  }

  @Override
  public final void onPageSelected(int position)
  {
    SongRankActivity.selectTab(this.activity, position);
  }
}
