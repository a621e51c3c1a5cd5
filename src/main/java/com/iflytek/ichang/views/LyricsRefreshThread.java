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
		// Lyrics are loaded here only when there is no title and no lyric data yet.
		if (!this.lyrics.titleText && this.lyrics.lyricData == null) {
			this.lyrics.initLyrics();
		}
		// The loop runs while scoreText stays true, and stops once it turns false.
		while (this.lyrics.scoreText) {
			this.lyrics.updateProgress();
			// Sleeps between updates; postInvalidate is needed because this is not the UI thread.
			SystemClock.sleep(this.lyrics.elapsedText);
			this.lyrics.postInvalidate();
		}
	}
}
