/*
 * Does the same teardown as on completion, but on a MediaPlayer error: it releases the player,
 * clears the flags, stops progress ticks and calls onError.
 */
package com.iflytek.ichang.player.audio;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer owner;

    AudioErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.release();
        owner.completed = true;
        owner.prepared = false;
        owner.handler.removeMessages(1);
        if (owner.listener != null) {
            owner.listener.onError();
        }
        // Returning false reports the error as not handled.
        return false;
    }
}
