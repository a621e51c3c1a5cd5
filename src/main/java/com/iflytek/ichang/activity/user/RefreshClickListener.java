/*
 * Click handler on the dynamic detail screen that reloads comments through the activity's
 * loadComments, whichever view was clicked.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    RefreshClickListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadComments();
    }
}
