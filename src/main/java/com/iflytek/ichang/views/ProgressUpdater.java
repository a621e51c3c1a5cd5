/*
 * Supplies the player position as a TimeProvider, 0 when there is no player, and pushes that
 * position to the seek bar as a side effect.
 */
package com.iflytek.ichang.views;

final class ProgressUpdater implements TimeProvider {
    private long lastUpdateTime = 0;
    private long position;
    final MediaPlayView playView;

    ProgressUpdater(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final long getTime() {
        if (this.playView.mediaPlayer != null) {
            this.position = this.playView.mediaPlayer.getCurrentPosition();
        } else {
            this.position = 0;
        }
        // Bar writes are throttled to one per 500 ms, except at position 0, and skipped while
        // dragging; e.g. after an update at time t, a call at t+300 ms skips and one at t+600 ms
        // writes.
        if (!this.playView.ready && (System.currentTimeMillis() - this.lastUpdateTime > 500 || this.position == 0)) {
            this.lastUpdateTime = System.currentTimeMillis();
            this.playView.seekBar.setProgress((int) this.position);
        }
        return this.position;
    }
}
