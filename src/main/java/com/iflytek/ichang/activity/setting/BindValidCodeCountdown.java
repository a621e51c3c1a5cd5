/*
 * Gives RunnableFactory one CountdownRunnable per tick, carrying the seconds left and this
 * factory, through which it reaches the activity's resend button.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.RunnableFactory;

final class BindValidCodeCountdown extends RunnableFactory {

	final BindValidCodeActivity activity;

	BindValidCodeCountdown(BindValidCodeActivity bindValidCodeActivity) {
		super();
		activity = bindValidCodeActivity;
	}

	@Override
	public final Runnable createRunnable(int second) {
		return new CountdownRunnable(this, second);
	}
}
