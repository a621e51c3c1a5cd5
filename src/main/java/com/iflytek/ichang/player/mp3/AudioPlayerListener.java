/*
 * Receives a player's events: errors, the parsed audio format, download and decode progress, and
 * readiness of data.
 */
package com.iflytek.ichang.player.mp3;

/**
 * Callbacks from the player; they mostly arrive on the decode or download threads.
 */
public abstract interface AudioPlayerListener {
	public void onError(String error);

	public void onAudioInfoReady(AudioFormatInfo info);

	public void onDownloadProgress(long current, long total);

	public void onDecodeProgress(int current);

	public void onDataReady();
}
