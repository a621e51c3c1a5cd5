/*
 * Serves a fixed array of already created fragments as ViewPager pages; FragmentPagerAdapter calls
 * getItem only when it has no fragment attached for that page yet.
 */
package com.iflytek.ichang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageFragmentAdapter extends FragmentPagerAdapter {

  private Fragment[] fragments = null;

  public PageFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    return this.fragments[position];
  }

  @Override
  public int getCount() {
    // A null array means zero pages, so getItem is never reached.
    return this.fragments != null ? this.fragments.length : 0;
  }

}
