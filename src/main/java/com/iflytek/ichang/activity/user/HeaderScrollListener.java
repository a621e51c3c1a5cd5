/*
 * Keeps the header container's height in step with the pull-to-refresh top margin, and reloads the
 * user details when a refresh is pending.
 */
package com.iflytek.ichang.activity.user;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.h;

final class HeaderScrollListener implements h {
    final PersonCenterActivity activity;

    HeaderScrollListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int topMargin) {
        ViewGroup.LayoutParams params = activity.headerContainer.getLayoutParams();
        // unreadCount holds the previous margin here, so the height changes by the difference. For
        // example, a previous margin of 0 and a new one of -40 grow the height by 40.
        params.height += activity.unreadCount - topMargin;
        activity.unreadCount = topMargin;
        activity.headerContainer.setLayoutParams(params);
    }

    @Override
    public final void a() {
        if (activity.pendingRefresh) {
            // The flag is cleared before loading, so each pending refresh causes only one reload.
            activity.pendingRefresh = false;
            activity.loadUserDetail();
        }
    }
}
