/*
 * Listens for player completion and stop broadcasts and for a dynamics timer broadcast on behalf
 * of HomeActivity, then refreshes either its play animation or its dynamics badge.
 */
package com.iflytek.ichang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.service.PlaybackController;

/**
 * 主页面广播接收
 */
final class HomeBroadcastReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeBroadcastReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.iflytek.ichang.player.service.music.completion".equals(action)
                || "com.iflytek.ichang.player.service.music.stop".equals(action)) {
            // The animation is refreshed only while the activity is resumed. The current
            // PlaybackController state decides whether it animates, and a completion or stop that
            // arrives while paused changes nothing.
            if (activity.resumed) {
                activity.setPlayAnimating(PlaybackController.getInstance().isPlaying());
            }
        } else if ("dynamic_notify_timer".equals(action)) {
            activity.updateDynamicsBadge();
        }
    }
}
