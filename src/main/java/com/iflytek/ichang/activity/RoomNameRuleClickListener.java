/*
 * Click handler that opens KTVRoomNameRuleActivity through its static launch method; neither the
 * clicked view nor the held activity is consulted.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RoomNameRuleClickListener implements View.OnClickListener {
    final KTVRoomCreateActivity activity;

    RoomNameRuleClickListener(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        KTVRoomNameRuleActivity.launch();
    }
}
