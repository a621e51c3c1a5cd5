/*
 * Called on the timer thread each time a CallbackTimer fires.
 */
package com.cmcc.a.timer;

public interface TimerCallback
{
	void onTimeout(CallbackTimer timer);
}
