/*
 * A reusable unit of scoring work: load copies one chunk of samples and its recorder position, and
 * run, on the ScoringEngine executor, feeds the chunk to the speech engine, moves the current
 * lyric line forward and returns the job to the pool.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.ses.SesLocalEngine;

final class ScoreJob implements Runnable {
	ScoringEngine owner;
	short[] samples;
	int length;
	int ofs;

	private ScoreJob() {
	}

	ScoreJob(byte marker) {
		this();
	}

	public final void load(short[] audio, int length, int ofs) {
		if (samples == null) {
			samples = new short[audio.length];
		}

		if (samples.length != audio.length) {
			samples = new short[audio.length];
		}

		this.length = length;
		this.ofs = ofs;
		// Only the first length samples are copied.
		System.arraycopy(audio, 0, this.samples, 0, length);
	}

	public final void run() {
		short[] audio = this.samples;
		int len = this.length;
		// Adding delayMs shifts the recorder position to song time before the line lookup.
		int ofs = this.ofs + owner.delayMs;

		// 送入评分引擎
		SesLocalEngine engine = owner.sesEngine;
		if (owner.enabled && engine != null) {
			engine.process(audio, len);
		}

		owner.lineIndex = owner.findLineIndex(owner.lineIndex, ofs);

		owner.jobPool.add(this);
	}
}
