/*
 * Fragment pager adapter for the main room screen that serves pages directly from the activity's
 * fragments array, in array order.
 */
package com.iflytek.ichang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class RoomMainPagerAdapter extends FragmentPagerAdapter
{
    final KTVRoomMainActivity activity;

    RoomMainPagerAdapter(KTVRoomMainActivity activity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        // activity.fragments must be assigned before the pager asks for a count, or a
        // NullPointerException is thrown.
        return activity.fragments.length;
    }

    @Override
    public final Fragment getItem(int position)
    {
        return activity.fragments[position];
    }
}
