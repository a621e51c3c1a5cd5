/*
 * Starts the lyrics view's controller; RingtoneEditHandler posts it 500 ms after handling message
 * 2.
 */
package com.iflytek.ichang.activity;

final class RingtoneEditPlayerStarter implements Runnable {
	RingtoneEditPlayerStarter(RingtoneEditHandler handler) {
		this.owner = handler;
	}

	final RingtoneEditHandler owner;

	@Override
	public final void run() {
		this.owner.activity.lyricsView.getController().start();
	}
}
