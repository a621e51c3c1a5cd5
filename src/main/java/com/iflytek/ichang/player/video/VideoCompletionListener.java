/*
 * At the end of playback it clears the playing and paused flags and stops both the 300 ms position
 * loop and the PREPARING ticks. It then tells the listener and drops the stored surface reference;
 * the MediaPlayer itself is not released here.
 */
package com.iflytek.ichang.player.video;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer owner;

    VideoCompletionListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        owner.paused = false;
        owner.playing = false;

        if (owner.controlHandler != null) {
            owner.controlHandler.cancelProgressUpdates();
        }

        owner.handler.removeMessages(owner.PREPARING);

        if (owner.listener != null) {
            owner.listener.onCompletion(owner);
        }

        VideoPlayer.clearSurface(owner);
    }
}
