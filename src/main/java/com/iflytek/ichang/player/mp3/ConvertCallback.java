/*
 * Receives the end of a conversion run, flagging whether it was cancelled.
 */
package com.iflytek.ichang.player.mp3;

public interface ConvertCallback {
	public void onConvertFinished(boolean cancelled);
}
