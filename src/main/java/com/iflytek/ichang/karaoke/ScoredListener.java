/*
 * Forwards each successful score from the speech engine to the ScoreCallback, dropping it when no
 * callback is set or the response is null; scoring errors are ignored.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.ses.ScoreResponse;
import com.iflytek.ses.SesLocalEngine;

/**
 * 识别结果回调
 * 
 */
final class ScoredListener implements SesLocalEngine.OnSesScoredListener {
	final ScoringEngine scorer;

	ScoredListener(ScoringEngine scorer) {
		this.scorer = scorer;
	}

	public final void onScoredError(int errorCode) {
	}

	public final void onScoredSuccess(ScoreResponse scoreResponse) {
		if ((this.scorer.callback == null) || (scoreResponse == null)) {

		} else {
			ScoreCallback scoreCallback = this.scorer.callback;
			int tLineIndex = this.scorer.lineIndex;
			// 回调歌词得分
			scoreCallback.onScore(scoreResponse.getLyricScore());
		}

	}
}
