/*
 * Bridges the flower-gift dialog to WorksDetailsActivity, so the chosen flower count is sent on
 * behalf of the current user.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.FlowerSendCallback;

final class FlowerSendListener
        implements FlowerSendCallback {
    final WorksDetailsActivity activity;

    FlowerSendListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void callSend(long flowerCount) {
        // This dereferences the current user, so someone must be logged in.
        activity.sendFlowers(
                UserManager.getInstance().getCurUser().getId(),
                flowerCount);
    }
}
