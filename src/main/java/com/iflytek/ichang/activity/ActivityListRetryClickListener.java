/*
 * Click handler that reloads the activity list with refreshData(false), whereas a filter change
 * passes true.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ActivityListRetryClickListener implements View.OnClickListener {
    final ActivityListActivity activity;

    ActivityListRetryClickListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshData(false);
    }
}
