/*
 * Keeps the works pager's tab indicator in step with swipes. When a page is selected it picks that
 * tab, clears the busy state and refreshes both works fragments.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PersonWorksPageListener implements OnPageChangeListener
{
    private final PersonWorksActivity activity;
    /**
     * Page from the previous scroll callback, used to size the indicator step.
     */
    int lastPosition;

    PersonWorksPageListener(PersonWorksActivity activity)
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
        ///// 位移距离计算公式， 后期修改时，注意调整
        int divWidth = Math.abs(position - lastPosition) * this.activity.viewportWidth;
        // Repeated callbacks on the same page give a zero difference, so the step falls back to
        // one viewport width: position 1 after 1 with width 360 gives 360, and offset 0.5 moves
        // 180.
        if (divWidth == 0)
        {
            divWidth = activity.viewportWidth;
        }
        this.activity.scrollIndicator(position, (int) ((float) divWidth * positionOffset), divWidth);
        lastPosition = position;
    }

    @Override
    public final void onPageSelected(int position)
    {
        this.activity.selectTab(position);
        activity.setBusy(false, false);
        // Both fragments are refreshed whichever page was chosen.
        activity.worksFragments[0].refresh();
        activity.worksFragments[1].refresh();
    }
}
