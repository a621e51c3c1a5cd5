/*
 * Sends the player's control broadcasts (stop, restart, pause) as plain intents with fixed action
 * strings, leaving the work to whatever receives those actions. The stop-if-playing helper checks
 * the saved play record before it sends a stop.
 */
package com.iflytek.ichang.service;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ttk.chang.IchangApplication;

public final class PlayBroadcaster {
    private static PlayBroadcaster instance;

    public static PlayBroadcaster getInstance() {
        if (instance == null) {
            instance = new PlayBroadcaster();
        }
        return instance;
    }

    public static void sendStopBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.stop"));
    }

    public static void sendRestartBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.restart"));
    }

    public static void sendPauseBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.pause"));
    }

    /**
     * Sends stop only when the saved play record exists, has a uuid, and that uuid equals the
     * argument; a null argument never matches, and a missing application instance sends nothing.
     */
    public static void stopIfPlaying(String uuid) {
        PlayInfo info = PlaybackController.getSavedPlayInfo();
        if (info != null && info.uuid != null && info.uuid.equals(uuid)) {
            Context app = IchangApplication.getInstance();
            if (app != null) {
                app.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.stop"));
            }
        }
    }
}
