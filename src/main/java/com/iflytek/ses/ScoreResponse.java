/*
 * Holds one float that only the getter reads; Java code here never assigns lyricScore.
 */
package com.iflytek.ses;

import com.iflytek.ses.annotations.CalledByNative;

/**
 * The scoring engine's result for one lyric line; filled by native code.
 */
public class ScoreResponse {
	@CalledByNative
	float lyricScore;

	public float getLyricScore() {
		return lyricScore;
	}
}
