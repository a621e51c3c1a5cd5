/*
 * When an action completes, logs an analytics event and asks the activity to load more comments.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksActionListener implements ActionListener {
    final WorksDetailsActivity activity;

    WorksActionListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onComplete() {
        MobclickAgent.onEvent(IchangApplication.getAppContext(),
                "T002");
        activity.loadMoreComments();
    }
}
