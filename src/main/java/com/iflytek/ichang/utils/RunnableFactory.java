/*
 * Subclasses supply the action for each count; the factory holds no state of its own.
 */
package com.iflytek.ichang.utils;

/**
 * Makes the runnable CountdownHelper posts for each remaining count.
 */
public abstract class RunnableFactory {
	public abstract Runnable createRunnable(int remain);
}
