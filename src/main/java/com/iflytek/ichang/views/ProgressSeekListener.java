/*
 * Links the seek bar to playback: ready is true while the user drags, which stops ProgressUpdater
 * from moving the bar, and the seek happens only on release.
 */
package com.iflytek.ichang.views;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayView playView;

    ProgressSeekListener(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.playView.ready = false;
        // A released player is not sought.
        if (this.playView.mediaPlayer != null && !this.playView.mediaPlayer.isRelease()) {
            this.playView.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.playView.ready = true;
    }

    /**
     * Runs for user and programmatic changes alike, so the time label follows both.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.playView.playControl.updateTime(progress, this.playView.seekBar.getMax());
    }
}
