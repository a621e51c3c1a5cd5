/*
 * Main-thread progress poller for AudioPlayer: each message 1 reads duration and position, passes
 * the position to onProgress and requeues itself 200 ms later.
 */
package com.iflytek.ichang.player.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 播放进度的处理
 */
final class ProgressHandler extends Handler {
    final AudioPlayer owner;

    ProgressHandler(AudioPlayer owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                // The loop ends once completed is set or no listener is present, and it also ends
                // when a player call throws; only resume or onPrepared send message 1 again.
                if (!owner.completed && owner.listener != null) {
                    owner.duration = owner.player.getDuration();
                    owner.position = owner.player.getCurrentPosition();
                    owner.listener.onProgress(owner.position);
                    owner.handler.sendEmptyMessageDelayed(1, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
