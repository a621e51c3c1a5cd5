/*
 * Supplies the current playback position as a long through getPosition.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface PlaybackClock {
	public long getPosition();
}
