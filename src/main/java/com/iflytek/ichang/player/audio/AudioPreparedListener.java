/*
 * Runs when asynchronous preparation ends: it marks the owner prepared and records the duration.
 * Unless pause was called first, it starts playback and 200 ms progress polling; then it notifies
 * the listener.
 */
package com.iflytek.ichang.player.audio;

import android.media.MediaPlayer;

/**
 * 准备好的回调
 */
final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;

    AudioPreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        owner.prepared = true;
        owner.duration = mediaPlayer.getDuration();
        if (!owner.paused) {
            mediaPlayer.start();
            owner.handler.sendEmptyMessage(1);
        }
        if (owner.listener != null) {
            owner.listener.onPrepared();
        }
    }
}
