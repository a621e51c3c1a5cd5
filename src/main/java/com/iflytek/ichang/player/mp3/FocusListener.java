/*
 * Told true when audio focus returns, false when it is lost or released.
 */
package com.iflytek.ichang.player.mp3;

public interface FocusListener {
	public void onFocusChanged(boolean granted);
}
