/*
 * Retry click handler that makes the nearby works screen load its users again.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 单击加载作品
 * 
 */
final class NearbyWorksRetryClickListener implements View.OnClickListener {

    /**
     * Owning screen. Every click calls its loadUsers.
     */
    final NearbyWorksActivity activity;

    NearbyWorksRetryClickListener(NearbyWorksActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Passes false, so the first page is appended to the current list and it is not cleared
        // first.
        activity.loadUsers(false);

    }

}
