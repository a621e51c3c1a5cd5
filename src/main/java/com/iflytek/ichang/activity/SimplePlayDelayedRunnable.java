/*
 * Runnable that stops the lyrics controller on the player listener's activity;
 * SimplePlayPlayerListener posts it with a 200 ms delay when playback completes.
 */
package com.iflytek.ichang.activity;

final class SimplePlayDelayedRunnable implements Runnable {
    final SimplePlayPlayerListener listener;

    SimplePlayDelayedRunnable(SimplePlayPlayerListener simplePlayPlayerListener) {
        this.listener = simplePlayPlayerListener;
    }

    @Override
    public final void run() {
        this.listener.activity.lyricsView.getLyricsController().stop();
    }
}
