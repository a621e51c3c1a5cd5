/*
 * Runnable ordered by an int priority, lowest first; the priority is 0 until setPriority is
 * called.
 */
package com.iflytek.alex.lang;

/**
 * 带有优先级的任务，优先级数值小的先执行
 */
public abstract class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {

	private int priority;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public int compareTo(PrioritizedTask another) {
		// Comparing rather than subtracting avoids int overflow at extreme priorities.
		return priority < another.priority ? -1 : (priority == another.priority ? 0 : 1);
	}
}
