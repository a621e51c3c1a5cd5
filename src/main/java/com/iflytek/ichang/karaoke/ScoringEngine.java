/*
 * Scores singing against lyrics. startScoring decrypts and parses the lyrics and creates a
 * single-thread executor. When scoring is enabled, it also starts a SesLocalEngine with the lyrics
 * bytes and a start line and time derived from delayMs. feedAudio loads each audio chunk into a
 * pooled ScoreJob and queues it on the executor; each job processes the chunk, updates the shared
 * lineIndex and returns to jobPool. reset and stopAndRelease perform identical teardown.
 */
package com.iflytek.ichang.karaoke;

import android.content.Context;

import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.FileStreamUtils;
import com.iflytek.ses.SesLocalEngine;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 评分引擎
 * 
 */
public final class ScoringEngine {
	private ArrayList<Sentence> lyricLines = null;
	private String lyricsPath;
	Vector<ScoreJob> jobPool = null;
	SesLocalEngine sesEngine = null;
	ScoreCallback callback;
	int lineIndex;
	boolean enabled = true;
	int delayMs;
	private Context context;
	/**
	 * Volatile, and cleared before the lock is taken during teardown, so feedAudio stops
	 * submitting jobs.
	 */
	private volatile boolean running = false;
	private ExecutorService executor;
	private int mode;

	public ScoringEngine(Context context, String lyricsPath) {
		this.lyricsPath = lyricsPath;
		this.context = context;
		jobPool = new Vector<ScoreJob>();
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void startScoring(int mode, boolean ksc) throws IOException {
		if (lyricsPath != null) {
			running = true;
			this.mode = mode;
			File lyricsFile = LyricsDecryptor.decryptToFile(new FileInputStream(
					lyricsPath), context);
			// If the decrypted file is missing, no executor is created, so feedAudio submits
			// nothing even though running is true.
			if (lyricsFile.exists()) {
				this.lyricLines = new LyricsParser().parse(
						new InputStreamReader(new FileInputStream(lyricsFile
								.getPath()), "GBK"), ksc);
				File file = new File(CachePaths.sesConfigDir);
				if (!file.exists()) {
					file.mkdirs();
				}

				if (executor == null) {
					executor = Executors.newSingleThreadExecutor();
				}

				// When disabled, lyrics are parsed and jobs still track lineIndex, but no engine
				// processes audio.
				if (enabled) {
					if (sesEngine == null) {
						sesEngine = new SesLocalEngine();
					}

					// The engine is given the decrypted lyrics bytes, not audio.
					byte lyricsBytes[] = FileStreamUtils.readFileToStream(
							lyricsFile.getPath()).toByteArray();
					// When crash reporting is on, the decrypted lyrics are also written to lrc.xml
					// in the crash-log directory.
					if (AppConfig.crashReportEnabled) {
						File logDir = new File(
								StoragePaths.getCrashLogDir());
						if (!logDir.exists()) {
							logDir.mkdirs();
						}

						File lyricsDumpFile = new File(logDir.getPath() + "/lrc.xml");
						FileOutputStream out = null;
						try {
							if (!lyricsDumpFile.exists()) {
								lyricsDumpFile.createNewFile();
							}

							out = new FileOutputStream(lyricsDumpFile);
							out.write(lyricsBytes);
						} catch (Exception exception) {
							exception.printStackTrace();
						} finally {
							if (out != null) {
								out.close();
							}
						}
					}

					// The start line is the one whose time range contains delayMs, searched from
					// the current lineIndex.
					if (delayMs != 0) {
						lineIndex = findLineIndex(lineIndex, delayMs);
					} else {
						lineIndex = 0;
					}

					float stamp = 0;
					if (lineIndex == 0) {
						stamp = ((float) delayMs) / 1000;
					} else if (delayMs > 0) {
						stamp = ((float) (delayMs + 200)) / 1000;
					} else {
						stamp = (float) delayMs;
					}

					// 如果初始化失败，则释放本地语音识别服务
					boolean initialized = sesEngine.init(lyricsBytes, lyricsBytes.length,
							CachePaths.sesConfigDir, mode, stamp, lineIndex);

					// On a failed init the engine is released and nulled, so jobs skip processing
					// and no score listener is set.
					if (!initialized) {
						sesEngine.release();
						sesEngine = null;
						return;
					}

					sesEngine.setOnSesScoredListener(new ScoredListener(this));
				}
			}
		}

	}

	public final void setCallback(ScoreCallback cb) {
		this.callback = cb;
	}

	public final ArrayList<Sentence> getLyricLines() {
		return this.lyricLines;
	}

	public final void feedAudio(short[] audio, int length, int ofs) {
		if (!running) {
			return;
		}

		// This lock is shared with teardown, so a job cannot be queued while the executor is being
		// shut down.
		synchronized (this) {
			ScoreJob job = null;
			// 优先复用已处理完的任务
			if (jobPool.size() == 0) {
				job = new ScoreJob((byte) 0);
				job.owner = this;
			} else {
				job = jobPool.remove(0);
			}
			job.load(audio, length, ofs);

			if (running && executor != null) {
				executor.execute(job);
			}

		}
		 
	}

	public final void setDelayMs(int delay) {
		this.delayMs = delay;
	}

	/**
	 * 从指定索引开始查找包含该时间点的歌词行
	 * */
	int findLineIndex(int idx, int pos) {
		// 歌词为空时直接返回
		if (this.lyricLines == null || this.lyricLines.size() <= 0) {
			return idx;
		}

		// 如果上一相应句子索引小于0,则置为0
		if (idx < 0) {
			// The scan only moves forward from idx and returns the first line with begin <= pos <
			// end, e.g. lines [0,3000) and [3000,6000) with idx 0 and pos 4500 give 1; if no line
			// matches, idx comes back unchanged (a negative idx comes back as 0).
			idx = 0;
		}

		int len = this.lyricLines.size();
		for (int l = idx; l < len; l++) {
			Sentence sentence = this.lyricLines.get(l);
			if (sentence == null) {
				continue;
			}

			long begin = sentence.getBegin();
			if ((pos < sentence.getEnd()) && (pos >= begin)) {
				idx = l;
				break;
			}
		}

		return idx;
	}

	/**
	 * Clears the pool and interrupts the worker before releasing the engine; a job still running
	 * gets false from the released engine's process.
	 */
	public final void stopAndRelease() {
		// running is cleared before the lock, so a feedAudio call that has not yet locked returns
		// without queuing work.
		running = false;
		synchronized (this) {
			if (this.jobPool != null) {
				this.jobPool.clear();
			}

			if (executor != null) {
				executor.shutdownNow();
			}

			executor = null;
			if (this.lyricsPath != null) {
				if (sesEngine != null) {
					sesEngine.release();
				}

				sesEngine = null;
				this.lineIndex = 0;
			}

		}

	}

	public final void reset() {
		running = false;
		synchronized (this) {
			if (this.jobPool != null) {
				jobPool.clear();
			}

			if (executor != null) {
				executor.shutdownNow();
			}

			executor = null;
			if (this.lyricsPath != null) {
				if (sesEngine != null) {
					sesEngine.release();
				}

				sesEngine = null;
				this.lineIndex = 0;
			}

		}

	}
}
