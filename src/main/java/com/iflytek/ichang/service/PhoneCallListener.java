/*
 * Pauses the shared IjkMediaPlayer when a call rings or is answered. It records in the service's
 * pausedByCall whether this listener did the pausing.
 */
package com.iflytek.ichang.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PhoneCallListener extends PhoneStateListener {

    final PlayBackService service;

    PhoneCallListener(PlayBackService playBackService) {
        this.service = playBackService;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Ringing and off-hook are handled the same way. Other states, idle included, leave both
        // the player and the flag alone.
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (PlaybackController.getInstance().isPlayerReady()) {
                    IjkMediaPlayer mediaPlayer = PlaybackController.getInstance().getPlayer();
                    if (!mediaPlayer.isPause()) {
                        // Set to true only when the player was playing and this listener paused
                        // it. Set to false when the player was already paused.
                        this.service.pausedByCall = true;
                        mediaPlayer.pause();
                    } else {
                        this.service.pausedByCall = false;
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (PlaybackController.getInstance().isPlayerReady()) {
                    IjkMediaPlayer mediaPlayer = PlaybackController.getInstance().getPlayer();
                    if (!mediaPlayer.isPause()) {
                        this.service.pausedByCall = true;
                        mediaPlayer.pause();
                    } else {
                        this.service.pausedByCall = false;
                    }
                }
                break;
        }
    }
}
