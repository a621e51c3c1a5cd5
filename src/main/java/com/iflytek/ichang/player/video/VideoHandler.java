/*
 * Main-thread side of VideoPlayer: it relays polled positions, drives a timed preparing percentage
 * and starts playback when PREPARED arrives.
 */
package com.iflytek.ichang.player.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VideoHandler extends Handler {
    final VideoPlayer owner;

    VideoHandler(VideoPlayer owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message 1 comes from ControlHandler's poll; a position of 0 is not reported.
        if (msg.what == 1 && owner.playing) {
            if (owner.position > 0) {
                if (owner.listener != null) {
                    owner.listener.onProgress(owner, owner.position, owner.getDuration());
                }
            }
        } else if (msg.what == owner.PREPARING && !owner.released) {
            // Each tick adds 4 and reschedules itself, slowing as it climbs: starting from 1 it
            // reports 5, 9 and so on to 61 at 100 ms steps. It then uses 200 ms past 60, 300 past
            // 70, 1000 past 80 and 5000 past 90, and holds at 95 until VideoPreparedListener
            // removes PREPARING or released is set.
            int next = msg.arg1;
            Message message = Message.obtain();
            message.what = owner.PREPARING;
            message.arg1 = next + 4;
            int delay = 100;
            if (message.arg1 > 60) {
                delay = 200;
            }
            if (message.arg1 > 70) {
                delay = 300;
            }
            if (message.arg1 > 80) {
                delay = 1000;
            }
            if (message.arg1 > 90) {
                delay = 5000;
            }
            if (message.arg1 >= 95) {
                message.arg1 = 95;
            }
            if (owner.listener != null) {
                owner.listener.onBufferingUpdate(owner, message.arg1);
            }
            sendMessageDelayed(message, delay);
        } else if (msg.what == owner.PREPARED && !owner.playing) {
            if (owner.listener != null) {
                owner.listener.onReady(owner);
            }
            owner.play();
        }
    }
}
