/*
 * Handles the person center's overflow menu. Position 0 opens the report list for the viewed user.
 * Position 1 opens the home screen on the tab given by the fragment_home layout id. Other
 * positions do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ttk.chang.R;

final class PersonCenterMenuListener implements ItemClickCallback {
    final PersonCenterActivity activity;

    PersonCenterMenuListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object arg) {
        if (position == 0) {
            // Appending "" turns userId into the string form that the report list expects.
            ReportListActivity.start(activity.context, activity.userId + "", ReportTarget.user);
        } else if (position == 1) {
            HomeActivity.startWithTab(activity.context, R.layout.fragment_home);
        }
    }
}
