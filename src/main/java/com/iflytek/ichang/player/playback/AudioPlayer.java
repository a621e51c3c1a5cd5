/*
 * Plays PCM from a DataSource through an AudioTrack. start() runs a DecodeTask thread, which
 * blocks in awaitResume while the state is pause or prepare. It stays blocked until wakeWaiters,
 * called by resume() and stop(), moves the state on. seek() only records a frame-aligned byte
 * offset and a target time, and the decode loop applies them before its next read. Events reach
 * the listener through an EventHandler on the main looper.
 */
package com.iflytek.ichang.player.playback;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

/**
 * 音频播放
 *
 */
public final class AudioPlayer {

	PlayerListener listener;
	AudioTrack track;
	AudioInfo format;
	volatile int position;
	volatile int duration;
	int bufferSize;
	int chunkSize;
	DataSource source;
	/**
	 * -1 means no seek is pending; DecodeTask resets both fields to -1 once it has applied the
	 * seek.
	 */
	volatile int seekFrom = -1;
	volatile int seekTo = -1;
	PlayerState state = PlayerState.idle;
	volatile boolean running = false;
	long lastNotifyTime = 0;
	// 事件框架
	Handler handler = new EventHandler(this, Looper.getMainLooper());

	/**
	 * 设置播放器的播放状态的监听器
	 * 
	 * @param listener
	 *            播放状态监听器
	 */
	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置音频数据来源
	 * 
	 * @param source
	 *            音频数据来源
	 */
	public final void setSource(DataSource source) {
		this.source = source;
	}

	/**
	 * 暂停当前是音乐
	 */
	public final void pause() {
		// Only the state changes here; the decode thread pauses the track when it next enters
		// awaitResume.
		if (running) {
			state = PlayerState.pause;
		}
	}

	/**
	 * 恢复使用
	 */
	public final void resume() {
		// This is also the call that starts output after preparation, because DecodeTask leaves
		// the state at prepare.
		if (running) {
			wakeWaiters();
		}
	}

	/**
	 * 获取获取当前播放器状态
	 * 
	 * @return state 当前播放状态
	 */
	public final PlayerState getState() {
		return state;
	}

	/**
	 * 设置播放请求的停止标记
	 */
	public final void cancel() {
		// Clears the flag without waking a thread that is blocked in awaitResume.
		running = false;
	}

	/**
	 * 异步方式播放器待解析来源的音频数据
	 */
	public final void start() {
		if (!running) {
			running = true;
			new Thread(new DecodeTask(this)).start();
		}
	}

	/**
	 * 停止播放
	 */
	public synchronized final void stop() {
		running = false;
		// running is cleared first so that wakeWaiters moves a paused or preparing player to idle
		// rather than to playing.
		wakeWaiters();
		state = PlayerState.idle;
	}

	/**
	 * 指示当前音频已经播放的时长
	 * 
	 * @return position 当前音频已经播放的时长
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * 指示当前待播放音频总播放时长
	 * 
	 * @return duration
	 *            当前音频的总时长
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * 重新设置播放到根据时长指定的起点处
	 * 
	 * @param ms
	 *            播放的起始时长
	 */
	public final void seek(int ms) {
		if (track != null && format != null) {
			int frameSize = (format.bitDepth / 8) * format.channels;
			// The byte offset is rounded down to a whole frame: 3 ms at 16-bit stereo 44100 Hz
			// gives 12*44100/1000 = 529, trimmed to 528.
			int from = (int) ((long) ms * frameSize * format.sampleRate / 1000);
			if (from % frameSize != 0) {
				from -= (from % frameSize);
			}
			seekFrom = from;
			position = ms;
			seekTo = ms;
		}
	}

	/**
	 * 计算音频进度转换为字节数
	 * 
	 * @param bitDepth
	 *            位深
	 * @param sampleRate
	 *            采样率
	 * @param channels
	 *            声道数
	 * @param ms
	 *            毫秒
	 * @return 转换得到的字节数
	 */
	public final static long msToBytes(int bitDepth, int sampleRate, int channels, int ms) {
		int frameSize = (bitDepth / 8) * channels;
		long byteLen = (long) ms * frameSize * sampleRate / 1000;
		if (byteLen % frameSize != 0) {
			byteLen -= (byteLen % frameSize);
		}
		return byteLen;
	}

	/**
	 * 计算字节数对应的音频播放时间
	 * 
	 * @param bitDepth
	 *            位深
	 * @param sampleRate
	 *            采样率
	 * @param channels
	 *            声道数
	 * @param bytes
	 *            字节数
	 * @return 播放时间
	 */
	public final static int bytesToMs(int bitDepth, int sampleRate, int channels, long bytes) {
		int frameSize = (bitDepth / 8) * channels;
		// For example, 176400 bytes at 16-bit stereo 44100 Hz gives 176400000 / 176400 = 1000 ms.
		return (int) ((bytes * 1000) / (frameSize * sampleRate));
	}

	/**
	 * 等待当前已有播放任务
	 * 
	 * @return 是否需要停止播放
	 */
	final synchronized boolean awaitResume() {
		if (state == PlayerState.pause || state == PlayerState.prepare) {
			track.pause();
		}
		// Loops until wakeWaiters changes the state; an interrupt is printed and the wait
		// continues.
		while (state == PlayerState.pause || state == PlayerState.prepare) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return !running;
	}

	/**
	 * 唤醒等待当前播放的线程
	 */
	private synchronized void wakeWaiters() {
		if (state == PlayerState.pause || state == PlayerState.prepare) {
			if (running) {
				if (track != null) {
					track.play();
				}
				state = PlayerState.playing;
			} else {
				state = PlayerState.idle;
			}
			notify();
		}
	}
}
