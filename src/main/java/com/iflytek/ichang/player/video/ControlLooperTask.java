/*
 * Body of VideoPlayer's control thread: it prepares a looper, publishes a ControlHandler on it
 * into owner.controlHandler, then loops until command 3 quits it.
 */
package com.iflytek.ichang.player.video;

import android.os.Looper;

final class ControlLooperTask implements Runnable {
    final VideoPlayer owner;

    ControlLooperTask(VideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        owner.controlHandler = new ControlHandler(owner, Looper.myLooper());
        Looper.loop();
    }
}
