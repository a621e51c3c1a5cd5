/*
 * Broadcast receiver that releases the header's player when the music service reports a stop or a
 * pause.
 */
package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MusicStateReceiver extends BroadcastReceiver {
    final WorksDetailsActivity activity;

    MusicStateReceiver(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both actions lead to the same release; any other action is ignored.
        if ("com.iflytek.ichang.player.service.music.stop".equals(action))
            activity.headerView.releasePlayer();
        else if ("com.iflytek.ichang.player.service.music.pause"
                .equals(action))
            activity.headerView.releasePlayer();
    }
}
