/*
 * Delayed task that starts the slide animation on the hint text, reaching the activity through the
 * handler that posted it.
 */
package com.iflytek.ichang.activity;

final class LyricsShowRunnable implements java.lang.Runnable {
	final LyricsMessageHandler messageHandler;

	LyricsShowRunnable(LyricsMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public void run() {
		this.messageHandler.activity.hintText.startAnimation(messageHandler.activity.slideAnimation);
	}
}
