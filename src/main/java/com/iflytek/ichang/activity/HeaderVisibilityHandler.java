/*
 * Handles the delayed bottom-bar update posted by ShowHideListener.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HeaderVisibilityHandler extends Handler {
    final WorksDetailsActivity activity;

    HeaderVisibilityHandler(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // Only message 1 is handled. It reads showBottomBar when the message is delivered, so the
        // latest playback state wins, not the state at posting time.
        if (msg.what == 1)
            if (activity.showBottomBar)
                activity.bottomBar.setVisibility(View.VISIBLE);
            else
                activity.bottomBar.setVisibility(View.GONE);
    }
}
