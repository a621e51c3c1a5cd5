/*
 * Supplies the works screen's pager with fragments taken by position from the activity's
 * worksFragments array. The count is fixed at 2, so the array must hold at least two fragments.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class WorksPagerAdapter extends FragmentPagerAdapter {
    final PersonWorksActivity activity;

    WorksPagerAdapter(PersonWorksActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.activity.worksFragments[position];
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
