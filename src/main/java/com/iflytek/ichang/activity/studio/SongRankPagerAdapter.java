/*
 * Serves the activity's fixed fragments array to the rank pager. The count is the array length and
 * each position indexes the array directly.
 */
package com.iflytek.ichang.activity.studio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SongRankPagerAdapter extends FragmentPagerAdapter
{
  final SongRankActivity activity;

  SongRankPagerAdapter(SongRankActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    return this.activity.fragments.length;
  }

  @Override
  public final Fragment getItem(int position)
  {
    return this.activity.fragments[position];
  }
}
