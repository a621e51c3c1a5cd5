/*
 * Receives refresh broadcasts for the my-room and hot-room lists. If the matching page is current,
 * its fragment refreshes at once; otherwise the activity records a pending refresh flag. The casts
 * require page 1 to hold KTVMYRoomFragment and page 0 KTVHotRoomFragment, and other actions are
 * ignored.
 */
package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.fragment.KTVHotRoomFragment;
import com.iflytek.ichang.fragment.KTVMYRoomFragment;

final class RoomRefreshReceiver extends BroadcastReceiver {
    final KTVRoomMainActivity activity;

    RoomRefreshReceiver(KTVRoomMainActivity host) {
        activity = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("global_key_refresh_my_kroom".equals(action)) {
            if (1 == activity.currentPage) {
                ((KTVMYRoomFragment) activity.fragments[1]).refresh(true);
            } else {
                activity.setMyRoomRefresh(true);
            }
        } else if ("global_key_refresh_hot_kroom".equals(action)) {
            if (activity.currentPage == 0) {
                ((KTVHotRoomFragment) activity.fragments[0]).refresh(true);
            } else {
                activity.setHotRoomRefresh(true);
            }
        }
    }
}
