/*
 * Runs all MediaPlayer control for VideoPlayer on the looper thread from ControlLooperTask. Codes:
 * 1 start, 2 pause, 3 stop and release, 4 bind display, 5 rewind to 0 and start, 6 position poll.
 * While playing, code 6 stores the position every 300 ms and sends message 1 to the main-thread
 * VideoHandler.
 */
package com.iflytek.ichang.player.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 控制器
 */
@SuppressLint("HandlerLeak")
final class ControlHandler extends Handler {
    final VideoPlayer owner;
    /**
     * Set only by command 3; after that the MediaPlayer is released and every message is ignored.
     */
    private boolean released = false;

    /**
     * Constructor
     *
     * @param player
     * @param looper
     */
    public ControlHandler(VideoPlayer player, Looper looper) {
        super(looper);
        this.owner = player;
    }

    @Override
    public final void handleMessage(Message message) {
        if (released) {
            return;
        }
        switch (message.what) {
            case 1:
                owner.mediaPlayer.start();
                // Starts the 300 ms position loop right after playback starts.
                postCommand(6);
                break;
            case 2:
                if (owner.mediaPlayer.isPlaying()) {
                    owner.mediaPlayer.pause();
                }
                break;
            case 3:
                if (owner.mediaPlayer.isPlaying()) {
                    // Stop and reset happen only while playing; release runs either way.
                    owner.mediaPlayer.stop();
                    owner.mediaPlayer.reset();
                }
                owner.mediaPlayer.release();
                // Ends Looper.loop in ControlLooperTask, so the control thread exits.
                getLooper().quit();
                released = true;
                break;
            case 4:
                owner.bindDisplay();
                break;
            case 5:
                owner.mediaPlayer.pause();
                owner.mediaPlayer.seekTo(0);
                owner.mediaPlayer.start();
                postCommand(6);
                break;
            case 6:
                if (owner.mediaPlayer.isPlaying()) {
                    try {
                        owner.position = owner.mediaPlayer.getCurrentPosition();
                    } catch (Exception error) {
                    }
                    // Removing before rescheduling keeps a single poll pending even if a start
                    // also posted 6.
                    removeMessages(6);
                    sendEmptyMessageDelayed(6, 300);
                    owner.handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    /**
     * 发送消息
     *
     * @param command
     */
    public final void postCommand(int command) {
        // Drops any queued copy of the same command first, so two quick pause calls queue one
        // pause.
        this.removeMessages(command);
        this.sendEmptyMessage(command);
    }

    /**
     * 取消消息
     */
    public final void cancelProgressUpdates() {
        // A later start or rewind command starts the poll again.
        this.removeMessages(6);
    }
}
