/*
 * Starts slideAnimation on the tip text; RingtoneEditHandler posts it 500 ms after making the tip
 * visible.
 */
package com.iflytek.ichang.activity;

final class RingtoneEditAnimationStarter implements Runnable {
	RingtoneEditAnimationStarter(RingtoneEditHandler handler) {
		this.owner = handler;
	}

	final RingtoneEditHandler owner;

	@Override
	public final void run() {
		this.owner.activity.tipText.startAnimation(owner.activity.slideAnimation);
	}
}
