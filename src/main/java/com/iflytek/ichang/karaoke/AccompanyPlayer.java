/*
 * Runs one karaoke session: plays an accompaniment with IjkMediaPlayer while a WavRecorder
 * captures the voice for a ScoringEngine. start calls prepare, which builds a player with autoplay
 * off. When the player is prepared, PreparedListener starts PrepareTask, which creates the scoring
 * engine and recorder. RecorderDataListener then starts playback, feeds microphone data to the
 * engine and pauses at the end of the track. Those classes read and write the package-private
 * fields here directly, and running and paused carry the session state between them.
 */
package com.iflytek.ichang.karaoke;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.iflytek.challenge.player.AudioTrackWrapper;
import com.iflytek.ichang.recorder.WavRecorder;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 伴奏播放器<br>
 * 使用IjkMediaPlayer播放伴奏，同时录音并评分<br>
 */
public final class AccompanyPlayer {
    private String workDir = null;
    private String url;

    Context context;                // 上下文
    ScoringEngine mixer;        // 录音评分
    WavRecorder recorder;           // 录音线程
    String recorderPath;            // 录音原文件路径
    String accompanyPath;           // 伴奏数据文件路径

    IjkMediaPlayer player;          // 播放器
    private SurfaceHolder surface;
    private int resumePosition;

    SessionCallback listener;     // 播放监听器

    String dataDir;                 // 材料数据目录
    boolean recordEnabled;          // 是否启用录音
    /**
     * Makes start, stop and pause each act once per session; RecorderDataListener drops microphone
     * data and won't start playback while it is false.
     */
    volatile boolean running = false;// 播放器正在运行中

    /**
     * Stays -1 until PrepareTask reads the player's duration; onPosition only pauses automatically
     * once it is known.
     */
    long duration = -1;           // 播放时长
    /**
     * Set only by pause; RecorderDataListener.onFinished does its post-processing only when this
     * is true.
     */
    boolean paused = false;           // 暂停状态标志

    ScoreCallback mixerListener;  // 录音评分的监听器

    public AccompanyPlayer(Context context, String dir) {
        this.context = context;
        this.workDir = dir;

        File dirFile = new File(workDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // workDir is used as a plain string prefix, so it must end with a path separator:
        // "/sdcard/k/" gives "/sdcard/k/accompany.wav".
        accompanyPath = workDir + "accompany.wav";
        recorderPath = workDir + "recorder.wav";
    }

    public final void start() {
        if (!running) {
            running = true;
            prepare();
        }
    }

    public final void stop() {
        if (!running) return;
        running = false;
        paused = false;

        if (player != null) {
            // Listeners are cleared before release so the old player cannot call back into this
            // object after teardown.
            player.resetListeners();
            player.release();
        }
        player = null;

        if (mixer != null) {
            mixer.stopAndRelease();
        }
        mixer = null;

        if (recorder != null) {
            recorder.cancel();
            recorder.stop();
        }
        recorder = null;
    }

    public final void pause() {
        if (!running) return;
        running = false;
        paused = true;

        // With a live player, the recorder is given the current playback position through setLimit
        // and armLimit instead of being stopped here; without one it stops at once.
        if (recorder != null) {
            if (player != null) {
                recorder.setLimit(player.getCurrentPosition());
                recorder.armLimit();
            } else {
                recorder.stop();
            }
        }

        if (player != null) {
            player.release();
        }

        if (mixer != null) {
            // The scoring engine is reset here, not released as in stop.
            mixer.reset();
        }

        if (resumePosition > 0) {
            if (recorder != null) {
                recorder.stop();
            }
        }
        recorder = null;
        player = null;
        mixer = null;
    }

    public final void restart() {
        stop();
        // Waits 500 ms after the teardown before preparing a fresh player.
        SystemClock.sleep(500);
        running = true;
        prepare();
    }

    public final void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public final void setListener(SessionCallback listener) {
        this.listener = listener;
    }

    public final void setMixerListener(ScoreCallback listener) {
        // Kept so that PrepareTask can attach it to a scoring engine created later.
        this.mixerListener = listener;
        if (mixer != null) {
            mixer.setCallback(listener);
        }
    }

    private void prepare() {
        paused = false;
        if (player != null) {
            player.resetListeners();
            player.release();
        }

        player = new IjkMediaPlayer();

        player.setCustomAudioTrackEnabled(true);
        // Autoplay is off; RecorderDataListener.onStart calls start only after the recorder
        // reports that it has begun.
        player.setAutoPlayOnPrepared(false);

        AudioTrackWrapper.setSaveAccompanyPath(accompanyPath);

        try {
            player.setDataSource(url);

            if (surface != null) {
                setSurface(surface);
            }

            player.setOnPreparedListener(new PreparedListener(this));
            player.prepareAsync();
        } catch (Exception e) {
            // Failures are only printed: running stays true, no prepared callback follows and the
            // listener gets no error.
            e.printStackTrace();
        }
    }

    public final IjkMediaPlayer getPlayer() {
        return player;
    }

    public final void setSurface(SurfaceHolder surface) {
        // Stored so that each new player built in prepare gets the same display.
        this.surface = surface;
        if (player != null) {
            player.setDisplay(surface);
        }
    }

    public final ScoringEngine getMixer() {
        return mixer;
    }
}
