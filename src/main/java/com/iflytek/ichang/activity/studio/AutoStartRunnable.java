/*
 * Loads the gold-battle dynamics when run, but only while the activity is not paused.
 */
package com.iflytek.ichang.activity.studio;

final class AutoStartRunnable implements Runnable {
    final SingForGoldActivity activity;

    AutoStartRunnable(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void run() {
        if (!this.activity.paused) {
            this.activity.loadDynamics();
        }
    }
}
