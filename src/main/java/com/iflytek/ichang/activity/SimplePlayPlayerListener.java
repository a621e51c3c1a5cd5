/*
 * Player callbacks that keep SimplePlayActivity's progress bar, time labels, play icon and lyrics
 * controller in step with an AudioPlayer. Preparation resumes playback, resets and starts the
 * lyrics, and sizes the progress bar. Progress updates are throttled and skipped while the user
 * drags the seek bar. Error and completion both release the player and zero the bar.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.PlayerListener;
import com.iflytek.ichang.utils.CommonUtils;

final class SimplePlayPlayerListener implements PlayerListener {
    final SimplePlayActivity activity;
    /**
     * Time in milliseconds of the last progress check; starting at 0 lets the first update
     * through.
     */
    private long lastUpdateTime;

    SimplePlayPlayerListener(SimplePlayActivity simplePlayActivity) {
        this.activity = simplePlayActivity;
        this.lastUpdateTime = 0;
    }

    @Override
    public final void onPrepared(AudioPlayer audioPlayer) {
        audioPlayer.resume();
        this.activity.lyricsView.reset();
        this.activity.lyricsView.getLyricsController().start();
        this.activity.totalTimeView.setText("/" + CommonUtils.formatDuration((double) audioPlayer.getDuration()));
        this.activity.progressBar.setProgress(0);
        // Max is set to the duration so the progress values from onProgress use the same scale.
        this.activity.progressBar.setMax(audioPlayer.getDuration());
    }

    @Override
    public final void onProgress(int progress, int duration) {
        // At most one update per 500 ms: with the last update at 1000, a callback at 1400 is
        // dropped and one at 1500 goes through.
        if (System.currentTimeMillis() - this.lastUpdateTime >= 500) {
            // pendingStart is true while the seek bar is being dragged, so playback does not move
            // the thumb under the user's finger.
            if (!this.activity.pendingStart) {
                this.activity.progressBar.setProgress(progress);
            }
            // The timestamp advances even when a drag skipped the update, so throttling continues
            // during the drag.
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onError() {
        this.activity.updatePlayIcon(false);
        this.activity.releasePlayer();
        this.activity.progressBar.setProgress(0);
        this.activity.progressBar.setMax(0);
        this.activity.lyricsView.getLyricsController().stop();
    }

    @Override
    public final void onComplete() {
        this.activity.progressBar.setProgress(0);
        this.activity.progressBar.setMax(0);
        this.activity.releasePlayer();
        // The icon change is sent to the UI thread, and the lyrics stop is posted on the lyrics
        // view with a 200 ms delay.
        this.activity.runOnUiThread(new SimplePlayStopRunnable(this));
        this.activity.lyricsView.postDelayed(new SimplePlayDelayedRunnable(this), 200);
    }
}
