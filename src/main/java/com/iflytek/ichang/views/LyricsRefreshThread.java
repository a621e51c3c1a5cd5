package com.iflytek.ichang.views;

import android.os.SystemClock;

/**
 * Background loop that keeps lyrics progress current and redraws from off the UI thread.
 */
final class LyricsRefreshThread extends Thread {
	final TextLyrics lyrics;

	LyricsRefreshThread(TextLyrics lyrics) {
		this.lyrics = lyrics;
	}

	@Override
	public final void run() {
		// Unless prepared, the thread waits here until lyrics have been loaded.
		if (!this.lyrics.isPrepared && this.lyrics.lyrics == null) {
			this.lyrics.waitForSignal();
		}
		// The loop runs while the lyrics are playing, and stops once they are stopped.
		while (this.lyrics.isPlaying) {
			// Sleeps between updates; postInvalidate is needed because this is not the UI thread.
			SystemClock.sleep(this.lyrics.refreshInterval);
			this.lyrics.postInvalidate();
		}
	}
}
