/*
 * Runs when accompaniment conversion ends: it drops the session's converter and reports onStop
 * only when conversion failed on an inactive session.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.ichang.player.mp3.ConvertCallback;

/**
 * 伴奏转化结束回调
 * 
 */
final class PlayerCompletionListener implements ConvertCallback {
	final RecordSession session;

	PlayerCompletionListener(RecordSession session) {
		this.session = session;
	}

	public void onConvertFinished(boolean result) {
		session.mp3Player = null;

		if (session.active || result || session.callback == null) {
			return;
		}

		session.callback.onStop();
	}
}
