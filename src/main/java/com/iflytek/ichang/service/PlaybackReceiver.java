/*
 * Control receiver registered by PlayBackService. App broadcasts stop, pause or restart the player
 * held by PlaybackController. Phone broadcasts pause playback for an outgoing call and attach the
 * service's PhoneCallListener so that later call states are followed.
 */
package com.iflytek.ichang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlaybackReceiver extends BroadcastReceiver {

    final PlayBackService service;

    PlaybackReceiver(PlayBackService playBackService) {
        this.service = playBackService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.iflytek.ichang.player.service.music.stop".equals(action)) {// 停止接收
            // Stop needs no readiness check; it always goes to stopAndRelease.
            PlaybackController.getInstance().stopAndRelease();
        } else if ("com.iflytek.ichang.player.service.music.pause".equals(action)) // 暂停接收
        {
            // Pause and restart act only when the controller reports a ready player; otherwise the
            // broadcast is ignored.
            if (PlaybackController.getInstance().isPlayerReady()) {
                PlaybackController.getInstance().getPlayer().pause();
            }
        } else if ("com.iflytek.ichang.player.service.music.restart".equals(action)) {// 开始接收
            if (PlaybackController.getInstance().isPlayerReady()) {
                PlaybackController.getInstance().getPlayer().start();
            }
        } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 去电
            if (PlaybackController.getInstance().isPlayerReady()) {
                IjkMediaPlayer mediaPlayer = PlaybackController.getInstance().getPlayer();
                // As in PhoneCallListener, pausedByCall records whether this call paused a playing
                // player.
                if (!mediaPlayer.isPause()) {
                    this.service.pausedByCall = true;
                    mediaPlayer.pause();
                } else {
                    this.service.pausedByCall = false;
                }

            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registering here rather than in onCreate means call states are followed only after
            // the first phone broadcast arrives.
            telephonyManager.listen(this.service.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {// 来电状态改变
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(this.service.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
