/*
 * Keeps the invite-friends tab bar in step with the pager. Selecting a page marks its tab and
 * refreshes that page's selection list. Scrolling moves the indicator by a distance scaled to how
 * many pages the scroll spans.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.fragment.SelectUserListFragment;

final class InviteFriendsPageListener implements ViewPager.OnPageChangeListener
{
    /**
     * Position seen by the previous onPageScrolled call, starting at 0.
     */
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
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        int scrollDistance;
        // Example: halfWidth 200, previous 0 and position 2 give 400; an unchanged position gives
        // 0, which falls back to 200 so a drag within one page still moves the indicator.
        int distance = Math.abs(position - previousPosition) * this.activity.halfWidth;
        if (distance != 0)
            scrollDistance = distance;
        else
            scrollDistance = this.activity.halfWidth;
        activity.scrollIndicator(position, (int)(positionOffset * scrollDistance), scrollDistance);
        previousPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
    

}
