/*
 * Rewinds the MediaPlayer it is attached to back to position zero each time playback completes, so
 * the next start plays from the beginning.
 */
package com.iflytek.ichang.activity;

import android.media.MediaPlayer;

/**
 * When playback has finished, rewind to the start.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final CodeScanActivity activity;

    BeepCompletionListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
