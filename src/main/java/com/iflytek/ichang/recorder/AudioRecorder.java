/*
 * Runs microphone capture on its own thread. startRecording creates that thread once, and later
 * calls only clear paused. run opens an AudioRecord at the configured rate and channel count,
 * calls the subclass's open, then reads chunks and hands each to write and to the callback. It
 * stops on stop, on cancel, on write returning false or on an error, and close always runs on the
 * way out. Callbacks fire on the recording thread; onStart reports the delay from the latest
 * startRecording to the first unpaused chunk.
 */
package com.iflytek.ichang.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.os.SystemClock;

/**
 * 麦克风录音线程：用 AudioRecord 读取 16 位 PCM，交给子类保存并回调 RecordCallback
 */
public abstract class AudioRecorder implements Runnable {
	/** 录音启动到第一块数据的预计延时（毫秒） */
	public static long startLatencyMs = 200L;

	final int sampleRate;
	int channels = 1;
	RecordCallback callback;
	private Thread thread;
	/**
	 * Volatile because stop and cancel set these from the caller's thread while run reads them on
	 * every loop pass.
	 */
	volatile boolean running = false;
	volatile boolean paused = false;
	volatile boolean cancelled = false;
	private volatile long startTime;

	public AudioRecorder(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public final void setChannels(int channels) {
		this.channels = channels;
	}

	public final int getChannels() {
		return channels;
	}

	public final void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts the recording thread, or resumes writing when it was paused.
	 */
	public final synchronized void startRecording() {
		startTime = SystemClock.elapsedRealtime();
		if (thread != null) {
			paused = false;
			return;
		}
		running = true;
		thread = new Thread(this, "AudioRecorder");
		thread.start();
	}

	public final void stop() {
		running = false;
	}

	/** Stops without reporting onFinished. */
	public final void cancel() {
		cancelled = true;
		running = false;
	}

	final int bytesPerSecond() {
		// 16-bit PCM takes 2 bytes per sample per channel, so 44100 Hz mono gives 88200.
		return sampleRate * channels * 2;
	}

	protected abstract void open() throws Exception;

	/** Returns false when recording must end (e.g. a limit was reached). */
	protected abstract boolean write(byte[] data, int length) throws Exception;

	protected abstract void close();

	protected abstract long getPosition();

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		int config = channels > 1 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		int minSize = AudioRecord.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = null;
		boolean failed = false;
		try {
			if (minSize <= 0) {
				throw new IllegalStateException("AudioRecord.getMinBufferSize: " + minSize);
			}
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, config,
					AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("录音设备初始化失败");
			}
			open();
			byte[] buffer = new byte[minSize];
			record.startRecording();
			boolean started = false;
			while (running) {
				int read = record.read(buffer, 0, buffer.length);
				if (read < 0) {
					throw new IllegalStateException("AudioRecord.read: " + read);
				}
				// While paused, reads continue so the device buffer keeps draining, but the data
				// is dropped.
				if (read == 0 || paused) {
					continue;
				}
				if (!started) {
					started = true;
					if (callback != null) {
						callback.onStart(SystemClock.elapsedRealtime() - startTime);
					}
				}
				// Checked again because stop or pause may arrive while onStart runs.
				if (!running || paused) {
					continue;
				}
				boolean more = write(buffer, read);
				if (callback != null) {
					callback.onData(buffer, read);
					callback.onPosition(getPosition());
				}
				if (!more) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			// A cancel suppresses the error report as well as onFinished.
			if (callback != null && !cancelled) {
				callback.onError(1, e.toString());
			}
		} finally {
			if (record != null) {
				try {
					// stop can throw if recording never started; the exception is ignored so
					// release and close still run.
					record.stop();
				} catch (Exception ignored) {
				}
				record.release();
			}
			close();
			running = false;
		}
		// Runs after close, only when the run neither failed nor was cancelled, and this includes
		// a run ended by write returning false.
		if (!failed && !cancelled && callback != null) {
			callback.onFinished();
		}
	}
}
