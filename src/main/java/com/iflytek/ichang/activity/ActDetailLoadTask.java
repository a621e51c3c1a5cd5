/*
 * Runnable that shows the held activity's message dialog with the stored title, always as not
 * cancelable and with no callback.
 */
package com.iflytek.ichang.activity;

final class ActDetailLoadTask implements Runnable {
	final boolean cancelable;
	final ActDetailActivity activity;
	final String title;
	
	ActDetailLoadTask(ActDetailActivity activity, String title) {
		this.activity = activity;
		this.title = title;
		this.cancelable = false;
	}
	@Override
	public final void run() {
		this.activity.showMessageDialog(this.title, this.cancelable, null);
	}
}
