/*
 * Mirrors ViewPager motion onto HotTopicWorksActivity's indicator, sliding it while scrolling and
 * highlighting the selected item. It also resumes the fragment for the newly selected page.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class HotTopicPageChangeListener implements OnPageChangeListener {

    final HotTopicWorksActivity activity;

    HotTopicPageChangeListener(HotTopicWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator may be null, so each use is guarded, while the fragment resume runs either
        // way.
        if (activity.indicator != null)
            activity.indicator.moveIndicator(position, positionOffset);
    }

    @Override
    public final void onPageSelected(int position) {
        activity.fragments[position].onResume();
        if (activity.indicator != null)
            activity.indicator.highlightItem(position);
    }

}
