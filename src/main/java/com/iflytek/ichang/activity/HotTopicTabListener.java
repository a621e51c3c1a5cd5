/*
 * Turns a tab selection into a ViewPager page change for HotTopicWorksActivity, logging a separate
 * analytics event for each of the two tabs.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ichang.views.OnPageSelectListener;
import com.umeng.analytics.MobclickAgent;

final class HotTopicTabListener implements OnPageSelectListener {

    final HotTopicWorksActivity activity;

    HotTopicTabListener(HotTopicWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Only positions 0 and 1 are handled; any other position neither logs nor changes the
        // page.
        if (position == 0) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "S0011");
            activity.viewPager.setCurrentItem(0);
        } else if (1 == position) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "S0010");
            activity.viewPager.setCurrentItem(1);
        }
    }

}
