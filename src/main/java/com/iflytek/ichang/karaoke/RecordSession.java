/*
 * Runs one karaoke take: an OffsetPlayer plays the accompaniment while a WavRecorder captures the
 * voice and a ScoringEngine scores it. When an accompaniment path is set, start only prepares the
 * player. SessionPlayerListener, ScoreStartTask and RecorderListener then create the scorer and
 * recorder and start playback. Without an accompaniment, start records mono at 44100 Hz directly.
 * stop ends the take with the recording bounded to the played length, halt abandons it, and both
 * null the worker fields; signal and waitForSignal let the recording thread wait for the player.
 */
package com.iflytek.ichang.karaoke;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.ichang.player.mp3.AudioFormatInfo;
import com.iflytek.ichang.player.mp3.FinishListener;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.Mp3ToAccompanyConverter;
import com.iflytek.ichang.player.mp3.OffsetPlayer;
import com.iflytek.ichang.player.mp3.StereoChannel;
import com.iflytek.ichang.recorder.RecordCallback;
import com.iflytek.ichang.recorder.WavRecorder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 录音会话：播放伴奏的同时录音并评分
 * 
 */
public final class RecordSession {

	Context context;
	String accompanyFile;
	private String musicFile;
	String recordFile;

	private String directory = null;
	SessionCallback callback;
	/**
	 * Volatile because recorder and player callback threads read it; it gates start, stop, halt
	 * and seekTo.
	 */
	volatile boolean active = false;
	/**
	 * Set only by stop, never by halt, so onFinished and onProgress can tell a finished take from
	 * an abandoned one.
	 */
	boolean stopped = false;

	private ExecutorService executor;
	ScoringEngine scoringEngine;
	ScoreCallback scoreCallback;
	WavRecorder recorder;
	OffsetPlayer player;
	String accompanyPath;
	/**
	 * Milliseconds the player starts ahead of the target: startWithOffsets and seekTo set 5000,
	 * seekAndStop sets 1000, and onProgress sets 0 once recording starts.
	 */
	int preRollMs;
	boolean separateRecording;
	volatile boolean playerReady;
	FinishListener readyListener;
	/**
	 * Song position at which onProgress starts the recorder.
	 */
	long seekPosition;
	private StereoChannel channel = StereoChannel.Left;
	boolean scoreEnabled;
	String scorePath;
	/**
	 * -1 disables auto-stop; otherwise a reported position at or past this value calls stop.
	 */
	int stopAtMs = -1;

	public RecordSession(Context context, String temp_dir) {
		this(context, temp_dir, false);
	}

	public RecordSession(Context context, String temp_dir, boolean isTemp) {
		this.context = context;

		this.directory = temp_dir;
		File file = new File(directory);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The names are appended with no separator, so temp_dir must end with one.
		this.accompanyFile = (this.directory + "accompany.wav");
		this.recordFile = (isTemp ? this.directory + "recorderTemp.wav"
				: this.directory + "recorder.wav");
		this.musicFile = (this.directory + "music.mp3");
	}

	// -------------------------------------------------------------------------
	public void start() {
		// 若未启动（未开始播放）
		if (!active) {
			active = true;
			startPlayback();
		}
	}

	public void restart() {
		halt();
		// Waits 500 ms on the calling thread after teardown before starting playback again.
		SystemClock.sleep(500L);
		active = true;
		startPlayback();
	}

	public final void stop() {
		// 已启动
		if (active) {
			active = false;
			stopped = true;
			if (mp3Player != null && callback != null) {
				callback.onStopped();
			}

			if (recorder != null) {
				if (player != null) {
					// The limit is measured from where recording began, e.g. player position 65000
					// with startOffset 60000 gives 5000.
					if (startOffset != -1) {
						recorder.setLimit(player.getPosition() - startOffset);
					} else {
						recorder.setLimit(player.getPosition());
					}
					recorder.armLimit();
				} else {
					// With no player there is no length to bound, so recording stops at once.
					recorder.stop();
				}
			}

			if (player != null) {
				player.reset();
			}

			if (executor != null) {
				executor.shutdownNow();
			}

			if (scoringEngine != null) {
				scoringEngine.reset();
			}

			// Wakes any thread blocked in waitForSignal so RecorderListener.onStart does not stay
			// parked.
			signal();
			if (preRollMs > 0 && recorder != null) {
				recorder.stop();
			}

			executor = null;
			scoringEngine = null;
			recorder = null;
			player = null;
		}

	}

	public final void halt() {
		if (active) {
			active = false;
			stopped = false;
			if (player != null) {
				player.reset();
			}
			if (recorder != null) {
				recorder.cancel();
				recorder.stop();
			}
			if (mp3Player != null) {
				mp3Player.cancel();
			}
			mp3Player = null;

			if (scoringEngine != null) {
				scoringEngine.stopAndRelease();
			}
			if (executor != null) {
				executor.shutdownNow();
			}
			signal();
			executor = null;
			scoringEngine = null;
			recorder = null;
			player = null;
		}
	}

	public final void clearRecording() {
		if (mp3Player != null) {
			mp3Player.cancel();
		} else {
			File file = new File(this.accompanyFile);
			if (file.exists()) {
				file.delete();
			}

		}
	}

	public final void enableSeparateRecording() {
		this.separateRecording = true;
	}

	public final void setScoreEnabled(boolean enabled) {
		this.scoreEnabled = enabled;
	}

	public final void setChannel(StereoChannel channel) {
		this.channel = channel;
		if (player != null) {
			player.setChannelMode(this.channel);
		}
	}

	public final StereoChannel getChannel() {
		return this.channel;
	}

	public final void setCallback(SessionCallback cb) {
		this.callback = cb;
	}

	public final void setScoreCallback(ScoreCallback cb) {
		this.scoreCallback = cb;
		if (scoringEngine != null) {
			scoringEngine.setCallback(this.scoreCallback);
		}
	}

	public final void setAutoStopLimit() {
		// 300000 ms is five minutes.
		stopAtMs = 300000;
	}

	public final void startWithOffsets(int ofsA, int ofsC) {
		this.startOffset = ofsA;
		this.resumeOffset = ofsC;
		preRollMs = 5000;
		start();
	}

	public final void restartAt(int ofsA, int ofsC) {
		this.startOffset = ofsA;
		this.resumeOffset = ofsC;
		preRollMs = 5000;
		restart();
	}

	public final Mp3Player getPlayer() {
		return this.player;
	}

	public final ScoringEngine getScoringEngine() {
		return this.scoringEngine;
	}

	public final int getPosition() {
		return recorder == null ? -1 : recorder.getPositionMs();
	}

	// 播放
	private void startPlayback() {
		// 伴奏 + 录制
		if (this.accompanyPath != null) {
			// 播放器
			player = new OffsetPlayer(context);
			player.setChannelMode(channel);
			player.setPlaybackListener(new SessionPlayerListener(
					this));
			player.setSourceName(this.accompanyPath);
			player.setAutoPlay(false);

			player.markFinished();
			// The player starts preRollMs before the target, e.g. startOffset 60000 with pre-roll
			// 5000 starts at 55000; seekPosition 60000 is where recording begins.
			if (startOffset > 0) {
				seekPosition = this.startOffset;
				player.setOffset(this.startOffset - preRollMs);
			}
			player.prepare();
		} else {
			recorder = new WavRecorder(44100);
			recorder.setChannels(1);
			recorder.setPath(recordFile);
			recorder.setCallback(createRecorderListener());
			recorder.startRecording();
		}
	}

	public final void seekTo(long position) {
		if (!active) {
			return;
		}

		try {
			// 填充静音数据
			if (recorder != null) {
				// The recording is padded with silence up to position, and the player restarts
				// 5000 ms earlier to pre-roll.
				recorder.padSilence(position);
			}

			if (player != null) {
				player.setOffset((int) (position - 5000));
				player.setAutoPlay(true);
			}
			this.seekPosition = position;
			preRollMs = 5000;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}

	public final void seekAndStop(long position) {
		if (!active) {
			return;
		}

		if (player != null) {
			player.reset();
		}
		// Dropping the player first makes stop call recorder.stop rather than arming a limit.
		player = null;
		if (recorder != null) {
			try {
				recorder.padSilence(position);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		preRollMs = 1000;
		stop();
	}

	public final void setAccompanyPath(String accompanyPath) {
		this.accompanyPath = accompanyPath;
	}

	public final void setScorePath(String lyricsPath) {
		this.scorePath = lyricsPath;
	}

	// 录音回调，把录到的数据送入评分
	RecordCallback createRecorderListener() {
		return new RecorderListener(this);
	}

	// 按解码格式创建录音器并开始录音
	void playerReadyAndStart(AudioFormatInfo format) {
		// The recorder uses the decoded accompaniment's sample rate and is mono unless separate
		// recording is on.
		recorder = new WavRecorder(format.getSampleRate());
		if (!separateRecording) {
			recorder.setChannels(1);
		} else {
			recorder.setChannels(format.getChannelMode());
		}
		recorder.setPath(recordFile);
		recorder.setCallback(createRecorderListener());
		recorder.startRecording();
	}

	// 伴奏转换
	Mp3ToAccompanyConverter mp3Player = null;

	/**
	 * Blocks until signal is called; an interrupt only prints a stack trace and returns.
	 */
	synchronized void waitForSignal() {
		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	synchronized void signal() {
		notify();
	}

	/**
	 * -1 means no offset was given.
	 */
	int startOffset = -1;
	int resumeOffset = -1;
}
