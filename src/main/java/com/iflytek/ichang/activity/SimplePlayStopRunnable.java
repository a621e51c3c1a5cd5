/*
 * Runnable that sets the play icon of the listener's activity to the not-playing state; onComplete
 * runs it on the UI thread.
 */
package com.iflytek.ichang.activity;

final class SimplePlayStopRunnable implements Runnable {
    final SimplePlayPlayerListener listener;

    SimplePlayStopRunnable(SimplePlayPlayerListener simplePlayPlayerListener) {
        this.listener = simplePlayPlayerListener;
    }

    @Override
    public final void run() {
        this.listener.activity.updatePlayIcon(false);
    }
}
