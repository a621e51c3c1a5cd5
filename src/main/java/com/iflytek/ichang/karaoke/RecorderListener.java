/*
 * Handles recorder events for a session. Each PCM byte block is converted to 16-bit samples,
 * buffered in a ShortQueue, and fed to the ScoringEngine in fixed-size chunks; for multi-channel
 * recordings only the first channel is kept. Recorder positions are shifted to song time and
 * checked against auto-stop. On start, the recording thread blocks until the accompaniment player
 * is running before it reports onStarted.
 */
package com.iflytek.ichang.karaoke;

import android.os.SystemClock;

import com.iflytek.ichang.recorder.AudioRecorder;
import com.iflytek.ichang.recorder.RecordCallback;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ShortQueue;

final class RecorderListener implements RecordCallback {
	private short pcmBuffer[];
	final RecordSession session;
	private ShortQueue queue;
	private short monoBuffer[];

	RecorderListener(RecordSession session) {
		this.session = session;
		pcmBuffer = null;
		monoBuffer = null;
		queue = null;
	}

	/***
	 * 录音数据回调，转换后送入评分引擎
	 */
	@Override
	public void onData(byte[] datas, int length) {
		synchronized (this) {
			if (!session.active) {
				return;
			}

			// The chunk size equals datas.length samples; when the block size changes, any queued
			// samples are dropped.
			if (pcmBuffer == null) {
				pcmBuffer = new short[datas.length];
			} else if (pcmBuffer.length != datas.length) {
				pcmBuffer = new short[datas.length];

				if (queue != null) {
					queue.clear();
				}
			}

			// 每次录制数据时，会回调本方法
			if (session.scoringEngine == null || session.recorder == null) {
				return;
			}

			if (queue == null) {
				// The queue holds two chunks.
				queue = ShortQueue.allocate(pcmBuffer.length * 2);
			}

			// 将录制到的音频数据传入评分线程
			CommonUtils.bytesToShorts(datas, pcmBuffer, length / 2);
			queue.append(pcmBuffer, length / 2);

			// Only full chunks reach the scorer; a remainder stays queued for the next callback.
			while (queue.available() >= pcmBuffer.length) {
				int count = queue.read(pcmBuffer);
				if ((count == pcmBuffer.length) && (session.scoringEngine != null)) {
					if (session.recorder.getChannels() > 1) {
						// 多声道时只取第一个声道的数据
						if (monoBuffer == null) {
							monoBuffer = new short[pcmBuffer.length / 2];
						} else if (monoBuffer.length != pcmBuffer.length / 2) {
							monoBuffer = new short[pcmBuffer.length / 2];
						}

						// Samples are interleaved, so taking every other one starting at index 0
						// keeps the first channel, e.g. 2048 samples give 1024.
						int src = 0;
						for (int dst = 0; src < pcmBuffer.length; dst++) {
							monoBuffer[dst] = pcmBuffer[src];
							src += 2;
						}

						session.scoringEngine.feedAudio(monoBuffer, monoBuffer.length,
								session.recorder.getPositionMs());
					} else {
						session.scoringEngine.feedAudio(pcmBuffer,
								pcmBuffer.length,
								session.recorder.getPositionMs());
					}
				}
			}

			queue.compact();
		}
	}

	@Override
	public void onError(int errorCode, String message) {
		// Recorder errors abandon the take and report error type 1.
		session.halt();

		if (session.callback != null) {
			session.callback.onError(1);
		}
	}

	@Override
	public void onFinished() {
		// onStop is reported only after stop(), and not while an accompaniment conversion is still
		// running.
		if (session.mp3Player != null || session.callback == null
				|| !session.stopped) {
			return;
		}
		session.callback.onStop();
	}

	@Override
	public void onPosition(long position) {
		if (session.startOffset != -1) {
			// Recorder positions start at zero when recording starts, so adding startOffset turns
			// them into song positions.
			position += session.startOffset;
		}
		if (session.recorder != null && session.stopAtMs != -1
				&& session.stopAtMs <= position) {
			session.stop();
			return;
		}

		if (session.callback != null) {
			session.callback.onPosition(position);
		}
	}

	@Override
	public void onStart(long offset) {
		if (!session.active) {
			if (session.recorder == null) {
				return;
			}
			session.recorder.cancel();
			session.recorder.stop();
			return;
		}

		// Sleeps for whatever start latency the recorder has not yet used up, e.g. a latency of
		// 300 with offset 120 sleeps 180 ms.
		if (AudioRecorder.startLatencyMs - offset > 0) {
			SystemClock.sleep(AudioRecorder.startLatencyMs - offset);
		}

		if (session.player != null) {
			// At position 0 the player has not started, so the ready listener is installed and the
			// flag cleared, which makes the wait below block until PlayerReadyListener.onFinish.
			if (session.player.getPosition() == 0) {
				if (session.readyListener == null) {
					session.readyListener = new PlayerReadyListener(
							session);
				}

				session.player.setPrepareListener(session.readyListener);
				session.playerReady = false;
			}

			// 播放启动延时
			final long st = System.currentTimeMillis();
			session.player.play();

			if (!session.playerReady) {
				session.waitForSignal();
			}
			final long et = System.currentTimeMillis();
			final long startPlayerDelay = et - st;
			LogUtils.printLine("播放器启动延时:" + startPlayerDelay);
		}

		// A stop or halt during the wait leaves active false, and onStarted is then not reported.
		if (!session.active) {
			return;
		}

		session.callback.onStarted();
		return;
	}
}
