package com.iflytek.ichang.activity;

/**
 * Delayed stop of the disc rotation, posted from onEnd.
 */
final class ResetPlayerTask implements Runnable {
	final SimplePlayListener listener;
	
	ResetPlayerTask(SimplePlayListener simplePlayListener) {
		this.listener = simplePlayListener;
	}
	@Override
	public final void run() {
		// Runs on the lyrics view's thread via postDelayed, so it may run after other state changes.
		listener.activity.lyricsView.getLyricsController().stop();
	}
}
