/*
 * Marks the session's player as ready and wakes the thread blocked in waitForSignal, which
 * RecorderListener.onStart uses after calling play.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.ichang.player.mp3.FinishListener;

final class PlayerReadyListener implements FinishListener {
	final RecordSession session;

	PlayerReadyListener(RecordSession session) {
		this.session = session;
	}

	 public final void onFinish() {
	    session.playerReady = true;
	    session.signal();
	  }

}
