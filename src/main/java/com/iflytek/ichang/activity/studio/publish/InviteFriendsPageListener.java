package com.iflytek.ichang.activity.studio.publish;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.fragment.SelectUserListFragment;

/**
 * Moves the tab indicator in step with paging and refreshes the selection on the page being shown.
 */
final class InviteFriendsPageListener implements ViewPager.OnPageChangeListener
{
    int previousPosition;
    final InviteFriendsActivity activity;
    
    InviteFriendsPageListener(InviteFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position)
    {
        this.activity.selectTab(position);
        ((SelectUserListFragment)this.activity.pages[position]).refreshSelection();
    }

    @Override
    public final void onPageScrolled(int postion, float arg, int offect)
    {
        int i2;
        // The distance grows with the page jump. For example, a jump of 2 pages with halfWidth 100
        // gives 200; no jump falls back to halfWidth.
        int l = Math.abs(postion - previousPosition) * this.activity.halfWidth;
        if (l != 0)
            i2 = l;
        else
            i2 = this.activity.halfWidth;
        activity.scrollIndicator(postion, (int)(arg * (float)i2), i2);
        // Stored for the next scroll event, so the distance is measured from the last reported
        // page.
        previousPosition = postion;
    }

    @Override
    public final void onPageScrollStateChanged(int arg)
    {
    }
    

}
