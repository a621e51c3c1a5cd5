/*
 * Receives each lyric score that ScoredListener forwards from the speech engine.
 */
package com.iflytek.ichang.karaoke;

/**
 * 歌词评分回调
 * 
 */
public interface ScoreCallback {
	void onScore(float score);
}
