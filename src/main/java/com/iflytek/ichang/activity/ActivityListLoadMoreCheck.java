/*
 * Answers the pull-to-refresh callback a() by dismissing the list screen's dropdown if it is
 * shown, and returns what dismissIfShown reports.
 */
package com.iflytek.ichang.activity;

final class ActivityListLoadMoreCheck implements com.handmark.pulltorefresh.library.i {
    final ActivityListActivity activity;

    ActivityListLoadMoreCheck(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a() {
        return this.activity.dropdownFragment.dismissIfShown();
    }
}
