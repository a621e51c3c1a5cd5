/*
 * Player callbacks for prepare, progress, error, end and buffering; PlayerHandler delivers them on
 * its looper.
 */
package com.iflytek.ichang.player.mp3;

public abstract interface PlayerListener {
	public abstract void onPrepared(Mp3Player mp3Player);
	public abstract void onProgress(int time);
	public abstract void onError(String msg);
	public abstract void onEnd();
	public abstract void onBuffering(int bufferPercent);
}
