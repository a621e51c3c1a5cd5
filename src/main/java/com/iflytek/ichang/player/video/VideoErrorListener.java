/*
 * Mirrors completion handling on a MediaPlayer error: it clears the flags, stops polling and
 * PREPARING ticks, calls the listener with a null info string and drops the surface reference.
 */
package com.iflytek.ichang.player.video;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer owner;

    VideoErrorListener(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.paused = false;
        owner.playing = false;

        owner.handler.removeMessages(owner.PREPARING);
        if (owner.controlHandler != null) {
            owner.controlHandler.cancelProgressUpdates();
        }
        if (owner.listener != null) {
            owner.listener.onError(owner, null);
        }

        VideoPlayer.clearSurface(owner);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }
}
