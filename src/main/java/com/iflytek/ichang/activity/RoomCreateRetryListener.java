/*
 * Retry action for KTVRoomCreateActivity's room list: switches the footer to its loading state
 * first, then reloads the list for the keyword kept in activity.keyword.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class RoomCreateRetryListener implements ActionListener {
    final KTVRoomCreateActivity activity;

    RoomCreateRetryListener(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        KTVRoomCreateActivity.showFooterLoading(activity);
        KTVRoomCreateActivity.loadRoomList(activity, activity.keyword);
    }
}
