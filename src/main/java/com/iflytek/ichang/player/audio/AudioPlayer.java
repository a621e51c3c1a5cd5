/*
 * Wraps one MediaPlayer for audio playback and exposes its length and position through
 * MediaProgress. The expected order is setListener, loadSource, then prepare; setting the listener
 * first lets a loadSource failure reach it. AudioPreparedListener starts playback unless pause
 * came first, and ProgressHandler then polls every 200 ms on the main thread. Every path that
 * releases the MediaPlayer also sets completed, which is shared with the listener classes and
 * ReleaseTask, so later calls skip the player.
 */
package com.iflytek.ichang.player.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.ichang.player.MediaProgress;

/**
 * 音频播放器
 */
public final class AudioPlayer implements MediaProgress {
    /**
     * Fixed at 1, so every mode == 1 branch below is taken.
     */
    private final int mode = 1;
    MediaPlayer player;
    /**
     * Last duration in ms, written by AudioPreparedListener and each progress tick; getDuration
     * asks the MediaPlayer instead.
     */
    int duration;
    /**
     * Last position in ms stored by ProgressHandler; getPosition reads the MediaPlayer rather than
     * this field.
     */
    int position;
    /**
     * If pause runs before preparation ends, this flag keeps AudioPreparedListener from
     * auto-starting.
     */
    boolean paused = false;
    /**
     * volatile because ReleaseTask writes it on a background thread while main-thread code reads
     * it.
     */
    volatile boolean completed = false;
    PlaybackListener listener = null;
    /**
     * True from onPrepared until completion or error; seekTo is ignored while it is false.
     */
    boolean prepared = false;
    /**
     * Bound to the main looper, so listener.onProgress arrives on the main thread.
     */
    Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    /**
     * 构造器
     */
    public AudioPlayer() {
        player = new MediaPlayer();
        // Each listener gets this owner so it can change the shared flags and stop the progress
        // handler.
        player.setOnPreparedListener(new AudioPreparedListener(this));
        player.setOnErrorListener(new AudioErrorListener(this));
        player.setOnCompletionListener(new AudioCompletionListener(this));
    }

    /**
     * 载入音频资源的
     *
     * @param mediaPath 资源路径
     */
    public final void loadSource(String mediaPath) {
        if (mode == 1) {
            try {
                player.setDataSource(mediaPath);
            } catch (Exception e) {
                // After a failed setDataSource the player is released and marked completed, so
                // prepare, seekTo and the getters become no-ops.
                player.release();
                completed = true;
                if (listener != null) {
                    listener.onError();
                }
            }
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 开始异步准备
     */
    public final void prepare() {
        if (mode == 1) {
            if (!completed) {
                // Asynchronous; AudioPreparedListener finishes the work. Skipped once completed,
                // because the MediaPlayer is already released.
                player.prepareAsync();
            }
        }
    }

    /**
     * 暂停
     */
    public final void pause() {
        if (mode == 1) {
            if (!paused) {
                // Set even when nothing is playing yet, so a pause issued during preparation keeps
                // onPrepared from starting playback.
                paused = true;
                // Stopping the ticks first means no onProgress follows a pause.
                handler.removeMessages(1);
                // isPlaying is only asked while not completed, since calling a released
                // MediaPlayer throws.
                if (!completed && player.isPlaying()) {
                    player.pause();
                }
            }
        }
    }

    /**
     * 是否已经完成播放
     *
     * @return
     */
    public final boolean isCompleted() {
        if (mode == 1) {
            return completed;
        }
        return false;
    }

    /**
     * 后台释放资源
     */
    public final void releaseInBackground() {
        if (mode == 1) {
            // Release runs on a new thread, so this returns at once; ReleaseTask sets completed
            // before releasing.
            new Thread(new ReleaseTask(this)).start();
        }
    }

    /**
     * 滚动到指定位置上
     *
     * @param msec 对应的指定位置，从开头算起的毫秒数
     */
    public final void seekTo(int msec) {
        if (mode == 1) {
            if (!completed && prepared) {
                player.seekTo(msec);
            }
        }
    }

    /**
     * 恢复播放进度
     */
    public final void resume() {
        // Only undoes a pause; a player started by onPrepared and never paused is left alone.
        if (paused && !completed) {
            if (mode == 1) {
                paused = false;
                // Restarts the 200 ms polling that pause cancelled.
                handler.sendEmptyMessage(1);
                player.start();
            }
        }
    }

    @Override
    public final int getDuration() {
        if (mode == 1) {
            // A MediaPlayer that was already released is not called here; player is never set to
            // null, so completed marks the release.
            if (player != null && !completed) {
                return player.getDuration();
            }
        }
        return 0;
    }

    @Override
    public final int getPosition() {
        // Returns 0 once completed, as getDuration does.
        if (mode == 1) {
            if (player != null && !completed) {
                return player.getCurrentPosition();
            }
        }
        return 0;
    }
}
