/*
 * Handles end of playback for an AudioPlayer. It releases the MediaPlayer, marks the owner
 * completed and unprepared, stops progress message 1 and tells the listener.
 */
package com.iflytek.ichang.player.audio;

import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    AudioCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        owner.completed = true;
        owner.prepared = false;
        owner.handler.removeMessages(1);
        if (owner.listener != null) {
            owner.listener.onCompletion();
        }
    }
}
