/*
 * Background release for AudioPlayer: completed is set first so other threads stop using the
 * MediaPlayer, then it is released.
 */
package com.iflytek.ichang.player.audio;

final class ReleaseTask implements Runnable {
    final AudioPlayer owner;

    ReleaseTask(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.completed = true;
        if (owner.player != null) {
            owner.player.release();
        }
    }
}
