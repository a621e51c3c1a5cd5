/*
 * Audio-focus listener for PlayBackService. On certain device models, losing focus stops the
 * service. Elsewhere, losing focus pauses the controller's player and records that it did, and
 * regaining focus resumes playback only after such a pause, broadcasting the pause or restart.
 */
package com.iflytek.ichang.service;

import android.os.Build;

import com.iflytek.ichang.player.mp3.FocusListener;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlaybackFocusListener implements FocusListener {
    final PlayBackService service;
    /**
     * True only when this listener itself paused the player on a focus loss.
     */
    private boolean pausedByUs;

    PlaybackFocusListener(PlayBackService service) {
        this.service = service;
    }

    @Override
    public final void onFocusChanged(boolean value) {
        String model = Build.MODEL;
        // The model match accepts the tag in upper or lower case; on those models a focus gain is
        // ignored.
        if (model != null && (model.indexOf("ZTE") != -1 || model.indexOf("zte") != -1)) {
            if (!value) {
                PlayBackService.stop(this.service.getApplicationContext());
            }
        } else if (value) {
            if (this.pausedByUs && PlaybackController.getInstance().isPlayerReady()) {
                PlaybackController.getInstance().getPlayer().start();
                PlayBroadcaster.sendRestartBroadcast(this.service);
            }
        } else if (PlaybackController.getInstance().isPlayerReady()) {
            IjkMediaPlayer player = PlaybackController.getInstance().getPlayer();
            // A player that is already paused was paused by something else, so the flag is cleared
            // and a later gain will not resume it.
            if (player.isPause()) {
                this.pausedByUs = false;
                return;
            }
            this.pausedByUs = true;
            player.pause();
            PlayBroadcaster.sendPauseBroadcast(this.service);
        }
    }
}
