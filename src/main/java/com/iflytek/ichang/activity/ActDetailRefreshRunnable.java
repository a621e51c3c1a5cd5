/*
 * Runnable that, when run, dismisses the dialog shown by the ActDetailActivity it was built with.
 */
package com.iflytek.ichang.activity;

final class ActDetailRefreshRunnable implements Runnable {
    final ActDetailActivity activity;

    ActDetailRefreshRunnable(ActDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.dismissDialog();
    }
}
