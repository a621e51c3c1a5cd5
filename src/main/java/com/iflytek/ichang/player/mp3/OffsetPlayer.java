/*
 * Mp3Player that can seek to a start point and reports a capped duration once a limit is set.
 */
package com.iflytek.ichang.player.mp3;

import android.content.Context;

/**
 * A player that starts at an offset into the song and, with a limit, ends there.
 */
public final class OffsetPlayer extends Mp3Player {
	private int limit = 0;

	public OffsetPlayer(Context context) {
		super(context);
	}

	/**
	 * Playback starts at offset ms; a negative offset starts at the beginning.
	 */
	public void setOffset(long offset) {
		// Zero and negative offsets leave the position untouched.
		if (offset > 0) {
			seekTo((int) offset);
		}
	}

	@Override
	public int getDuration() {
		// The cap applies only when the real duration reaches it; with limit 30000, a 200000 track
		// reports 30000 and a 20000 track reports 20000.
		if ((this.limit > 0) && (super.getDuration() >= this.limit)) {
			return limit;
		}

		return super.getDuration();
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
