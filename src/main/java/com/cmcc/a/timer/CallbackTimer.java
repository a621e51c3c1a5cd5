/*
 * Runs a callback on a daemon Timer, either once or at a fixed delay. Each start replaces the
 * previous Timer, because a cancelled Timer cannot be reused.
 */
package com.cmcc.a.timer;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Calls back after interval (in unit), once or repeatedly; cancel() stops it and start() restarts it.
 */
public final class CallbackTimer
{
	private final TimerCallback callback;
	private final TimeUnit unit;
	private final boolean repeat;
	private long interval;
	private Timer timer;

	public CallbackTimer(TimerCallback callback, long interval, TimeUnit unit, boolean repeat, Context context)
	{
		this.callback = callback;
		this.interval = interval;
		this.unit = unit;
		this.repeat = repeat;
	}

	public synchronized void setInterval(long interval)
	{
		// A new interval takes effect only at the next start.
		this.interval = interval;
	}

	public synchronized void start()
	{
		// Cancelling first ensures that two timers from one CallbackTimer never run at the same
		// time.
		cancel();
		timer = new Timer("CallbackTimer", true);
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				// Runs on the Timer's own thread, not the main thread.
				callback.onTimeout(CallbackTimer.this);
			}
		};
		long ms = unit.toMillis(interval);
		if(repeat)
		{
			// Repeats at a fixed delay, with the first run after one interval.
			timer.schedule(task, ms, ms);
		}
		else
		{
			timer.schedule(task, ms);
		}
	}

	public synchronized void cancel()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
}
