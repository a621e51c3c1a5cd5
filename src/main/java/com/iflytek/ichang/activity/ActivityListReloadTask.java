/*
 * Runnable that reloads the activity list with refreshData(false), the same call the retry button
 * makes.
 */
package com.iflytek.ichang.activity;

final class ActivityListReloadTask implements Runnable {
    final ActivityListActivity activity;

    ActivityListReloadTask(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshData(false);
    }
}
