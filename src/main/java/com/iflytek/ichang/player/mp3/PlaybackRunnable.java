/*
 * Playback thread body. It starts the track, then takes buffers from pcmQueue and passes each to
 * writeData until playing is cleared, the decoder finishes with the queue empty, or a write
 * reports a stop. It then releases the track, reports completion when the end was natural, and
 * resets the player.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Process;

import java.util.concurrent.TimeUnit;

/**
 * 执行播放
 */
final class PlaybackRunnable implements Runnable {

    final Mp3Player player;

    PlaybackRunnable(Mp3Player mp3Player) {
        this.player = mp3Player;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        this.player.audioTrack.play();
        if (this.player.prepareListener != null) {
            this.player.prepareListener.onFinish();
        }
        AudioBuffer data = null;
        boolean waitingForData = false;
        while (this.player.playing) {
            // An empty queue with the decoder finished ends playback: stop if the decoder failed,
            // otherwise complete. With the decoder still running, the track is paused until data
            // arrives.
            if (this.player.pcmQueue.size() == 0) {
                if (this.player.decoder.isFinished()) {
                    this.player.state = this.player.decoder.isFailed() ? PlayerState.stop : PlayerState.complete;
                    break;
                }
                waitingForData = true;
                this.player.audioTrack.pause();
            }
            try {
                // The 2 s timeout lets the loop recheck playing instead of blocking forever.
                data = this.player.pcmQueue.poll(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (data == null) {
                continue;
            }
            if (waitingForData) {
                this.player.audioTrack.play();
                waitingForData = false;
            }
            if (this.player.writeData(data)) {
                if (this.player.seekTarget != -1) {
                    this.player.decoder.seek(this.player.seekTarget);
                }
                continue;
            }
            // writeData returns false only after playing is cleared; stopping tells a stopPlayback
            // call apart from other ends.
            this.player.state = this.player.stopping ? PlayerState.stop : PlayerState.complete;
            break;
        }
        this.player.audioTrack.stop();
        this.player.audioTrack.flush();
        this.player.audioTrack.release();
        this.player.audioTrack = null;
        // Only a natural end reports the full duration as the final position and then calls onEnd.
        if (this.player.state == PlayerState.complete && this.player.playbackListener != null) {
            this.player.uiListener.onProgress(this.player.getDuration());
            this.player.uiListener.onEnd();
        }
        this.player.reset();
    }
}
