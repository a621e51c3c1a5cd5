/*
 * A batch task with the fixed id 102 whose execution is handed back to
 * HomeActivity.executeHomeBatchTask for the activity it was built with.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;

/**
 * 主页面，服务回调
 */
final class HomeServiceCallback extends BatchTask {
    final HomeActivity activity;

    public HomeServiceCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getId() {
        return 102;
    }

    @Override
    public final void execute() {
        HomeActivity.executeHomeBatchTask(activity);
    }
}
