/*
 * Calls TickListener.onTick on its own thread every intervalMs after start. A new interval
 * interrupts the sleep, and the loop then waits again without ticking, so switching from 1000 to
 * 5000 mid-sleep puts the next tick a full 5000 ms later.
 */
package com.iflytek.ichang.im;

/***
 * 按间隔时间持续执行回调
 * 
 *
 */
public final class PeriodicRunner implements Runnable {
	private final TickListener callback;
	private volatile boolean running = false;
	private Thread thread;
	private int intervalMs = 1000;
	
	PeriodicRunner( TickListener callback ) {
		this.callback = callback;
	}
	
	/**
	 * 设置间隔时间
	 * @param newInterval
	 */
	public final void setIntervalMs(final int newInterval) {
		if( newInterval != this.intervalMs) {
			this.intervalMs = newInterval;
			if( thread != null )
				thread.interrupt();
		}
	}

	public final void run() {
		while( running ) {
			try {
				Thread.sleep(intervalMs);
			} catch (InterruptedException e) {
				continue;
			}
			callback.onTick();
		}
	}
	
	/**
	 * 开始运行定时线程
	 */
	public final void start() {
		if( !running ) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}
}
