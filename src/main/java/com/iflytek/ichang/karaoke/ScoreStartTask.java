/*
 * Background step after the accompaniment player is prepared. It reads the decoded format and, if
 * the accompaniment WAV is not there yet, starts converting it. It then builds and starts the
 * ScoringEngine, reports onPrepared, and either starts pre-roll playback or creates the recorder
 * at once. A missing format halts the session with error 0, and a failure to start scoring halts
 * it with error 2.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.player.mp3.AudioFormatInfo;
import com.iflytek.ichang.player.mp3.Mp3ToAccompanyConverter;

import java.io.File;

final class ScoreStartTask extends IChangAsyncTask {
	final SessionPlayerListener listener;

	ScoreStartTask(SessionPlayerListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return prepareScoring();
	}

	private Void prepareScoring() {
		if (listener.session.player != null) {
			AudioFormatInfo format = listener.session.player
					.getDecoder();
			if (format == null) {
				listener.session.halt();
				if (listener.session.callback != null) {
					listener.session.callback.onError(0);
				}
			} else {
				File file = new File(listener.session.accompanyFile);

				// A missing file, or one of 1024 bytes or less, is treated as not yet converted;
				// the conversion then runs alongside the rest of this setup.
				if ((!file.exists()) || (file.length() <= 1024L)) {
					if (format != null) {
						// The conversion uses the same channel count the recorder will use: the
						// source's channel mode when recording separately, otherwise 1.
						int i = listener.session.separateRecording ? format
								.getChannelMode() : 1;

						// 对伴奏文件做预处理
						listener.session.mp3Player = new Mp3ToAccompanyConverter(
								format.getSampleRate(), i);
						listener.session.mp3Player
								.setRawMode(listener.session.separateRecording);
						listener.session.mp3Player
								.setListener(new PlayerCompletionListener(
										listener.session));
						listener.session.mp3Player.start(
								listener.session.accompanyPath,
								listener.session.accompanyFile);
					}
				}

				// By default the session auto-stops at the end of the accompaniment.
				listener.session.stopAtMs = listener.session.player
						.getDuration();
				if (listener.session.scorePath != null) {
					listener.session.scoringEngine = new ScoringEngine(
							listener.session.context, listener.session.scorePath);
					listener.session.scoringEngine
							.setCallback(listener.session.scoreCallback);
					// With startOffset -1, delayMs stays 0 and scoring starts from the first lyric
					// line.
					if (listener.session.startOffset >= 0)
						listener.session.scoringEngine
								.setDelayMs(listener.session.startOffset);
					try {
						listener.session.scoringEngine
								.setEnabled(listener.session.scoreEnabled);
						// 开始评分
						if (listener.session.context instanceof SongRecordActivity) {
							// Bit 128 of the activity's mode sets startScoring's second flag, and
							// the sample rate goes in as its first argument.
							boolean hasBits = SelectSongActivity.hasBits(
									((SongRecordActivity) listener.session.context)
											.getMode(),
									128);
							listener.session.scoringEngine.startScoring(
									format.getSampleRate(),
									hasBits);
						} else {
							listener.session.scoringEngine.startScoring(
									format.getSampleRate(), false);
						}
					} catch (Exception exception) {
						exception.printStackTrace();

						RecordSession session = listener.session;
						exception.toString();

						session.halt();
						if (session.callback != null) {
							session.callback.onError(2);
						}

						listener.session.scoringEngine = null;
						return null;
					}
				}

				listener.session.callback.onPrepared();

				if (listener.session.resumeOffset > 0) {
					// 设置结束位置
					listener.session.player
							.setLimit(listener.session.resumeOffset);
					// With a resume offset, playback is limited to that point and the session
					// auto-stops there too.
					listener.session.stopAtMs = listener.session.resumeOffset;
					// A pre-roll over 1000 ms, such as the 5000 from startWithOffsets, plays first
					// and leaves recorder creation to SessionPlayerListener.onProgress; otherwise
					// recording starts now.
					if (listener.session.preRollMs > 1000) {
						listener.session.player.setAutoPlay(true);
						listener.session.player.play();
					} else {
						listener.session.playerReadyAndStart(format);
					}
				} else {
					listener.session.playerReadyAndStart(format);
				}
			}
		}
		return null;
	}
}
