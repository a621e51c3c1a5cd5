/*
 * Playback clock for the lyrics view that reads the position straight from the given Mp3Player, so
 * lyric timing follows that player.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.ui.view.lyrics.PlaybackClock;

final class LyricsTimeSource implements PlaybackClock {
	final SongRecordActivity activity;
	final Mp3Player player;

	LyricsTimeSource(SongRecordActivity activity, Mp3Player player) {
		this.activity = activity;
		this.player = player;
	}

	@Override
	public final long getPosition() {
		return this.player.getPosition();
	}
}
