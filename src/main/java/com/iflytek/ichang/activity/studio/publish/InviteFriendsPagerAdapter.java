/*
 * Serves the invite activity's prebuilt fragments to the pager. getCount is fixed at 2, so pages
 * must hold at least two fragments and only the first two are ever requested.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class InviteFriendsPagerAdapter extends FragmentPagerAdapter
{
    final InviteFriendsActivity activity;

    InviteFriendsPagerAdapter(InviteFriendsActivity activity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int i)
    {
        return this.activity.pages[i];
    }

    @Override
    public final int getCount()
    {
        return 2;
    }
    

}
