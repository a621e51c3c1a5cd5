/*
 * Gives each listener task an id and an integer priority, and compareTo orders tasks by rising
 * priority. Subclasses must supply recreate, which TaskPool calls to build a new task before it
 * submits a waiting one again.
 */
package com.iflytek.ichang.download.manager;

/**
 * 带有优先级的任务
 */
public abstract class PrioritizedTask<Params, Progress, Result> extends ListenerAsyncTask<Params, Progress, Result>
		implements Comparable {
	private String taskId;
	private int priority;

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException for an argument that is not a PrioritizedTask.
		return this.comparePriority((PrioritizedTask) another);
	}

	public PrioritizedTask(String taskId, int priority) {
		this.taskId = taskId;
		this.priority = priority;
	}

	public final int getPriority() {
		return priority;
	}

	public final String getTaskId() {
		return this.taskId;
	}

	public final int comparePriority(PrioritizedTask<Params, Progress, Result> another) {
		// Returns only -1, 0 or 1; for example, priority 5 against priority 3 gives 1.
		if (this.priority > another.priority) {
			return 1;
		} else if (this.priority < another.priority) {
			return -1;
		}

		return 0;
	}

	public abstract PrioritizedTask recreate(PrioritizedTask task);
}
