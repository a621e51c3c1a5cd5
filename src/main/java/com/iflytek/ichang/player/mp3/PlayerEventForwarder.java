/*
 * Turns PlayerListener callbacks into coded messages on the player's mainHandler. PlayerHandler
 * maps those codes back onto playbackListener, so events arrive on the handler's looper thread.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Message;

final class PlayerEventForwarder implements PlayerListener {
	final Mp3Player player;
	long lastUpdate;

	PlayerEventForwarder(Mp3Player player) {
		this.player = player;
		this.lastUpdate = System.currentTimeMillis();
	}

	@Override
	public void onPrepared(Mp3Player player) {
		this.player.mainHandler.sendEmptyMessage(99990);
	}

	@Override
	public void onProgress(int time) {

		// Progress is throttled to one message per 30 ms and sent only while volumeEnabled; the
		// time argument is dropped because PlayerHandler reads the position itself.
		if(player.volumeEnabled&&System.currentTimeMillis() - this.lastUpdate >= 30L){
			this.lastUpdate = System.currentTimeMillis();
			this.player.mainHandler.sendEmptyMessage(99991);
		}
	}

	@Override
	public void onError(String error) {
		Message msg = Message.obtain();
		msg.what = 99992;
		// The error text travels in obj, and PlayerHandler calls toString on it.
		msg.obj = error;
		this.player.mainHandler.sendMessage(msg);
	}

	@Override
	public void onEnd() {
		this.player.mainHandler.sendEmptyMessage(99993);
	}

	@Override
	public void onBuffering(int state) {
		Message msg = Message.obtain();
		msg.arg1 = state;
		msg.what = 99994;
		this.player.mainHandler.sendMessage(msg);
	}
}
