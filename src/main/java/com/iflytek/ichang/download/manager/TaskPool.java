/*
 * Keeps two lists of prioritized tasks, active and waiting, and caps how many can be active.
 * submitTask starts a task directly while fewer than maxConcurrent are active, and otherwise hands
 * it to a QueueRebalanceTask that decides by priority; subclasses react through onTaskStart and
 * onTaskWaiting. When a slot frees up, startNextWaiting takes the first waiting entry, recreates
 * it and submits the new copy. Lookups search the active list before the waiting list and compare
 * ids with equals on getTaskId.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务池
 */
public abstract class TaskPool<T extends PrioritizedTask> {

	private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	@SuppressWarnings("unused")
	private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
	private static int maxConcurrent = CORE_POOL_SIZE;

	private ArrayList<T> activeTasks;

	private ArrayList<T> waitingTasks;

	public TaskPool() {
		// maxConcurrent is static, so every TaskPool construction sets the limit for all pools to
		// 3, and the default based on CPU count holds only until then.
		maxConcurrent = 3;
	}

	final synchronized ArrayList<T> getActiveTasks() {
		// The lists are created on first access and returned by reference, so callers such as
		// QueueRebalanceTask edit them directly.
		if (this.activeTasks == null)
			this.activeTasks = new ArrayList<T>();

		return this.activeTasks;
	}

	final synchronized ArrayList<T> getWaitingTasks() {
		if (this.waitingTasks == null)
			this.waitingTasks = new ArrayList<T>();

		return this.waitingTasks;
	}

	private synchronized T pollWaitingTask() {
		// Removes and returns the head of the waiting list, or null when it is empty.
		T pollTask = null;
		List<T> tasks = this.getWaitingTasks();
		if (tasks != null && !tasks.isEmpty()) {
			Iterator<T> iterator = tasks.iterator();
			if (iterator.hasNext()) {
				pollTask = iterator.next();
				iterator.remove();
			}
		}
		return pollTask;
	}

	protected final synchronized void startNextWaiting() {
		T nextTask = this.pollWaitingTask();
		if (nextTask != null) {
			// A new task object is submitted instead of the polled one. It goes through
			// submitTask, so it may wait again if the pool is still full.
			final T newtask = (T) nextTask.recreate(nextTask);
			this.submitTask(newtask);
		}
	}

	public void cancelAll() {
		// Both lists are copied and emptied before any task is cancelled, so any startNextWaiting
		// set off during cancellation finds an empty waiting list.
		List<T> cancelList = new ArrayList<T>();

		cancelList.addAll(getActiveTasks());
		cancelList.addAll(getWaitingTasks());
		getActiveTasks().clear();
		getWaitingTasks().clear();
		cancelTasks(cancelList);
	}

	private void cancelTasks(List<T> cancelList) {
		if (cancelList != null && !cancelList.isEmpty()) {
			Iterator<T> it = cancelList.iterator();
			while (it.hasNext()) {
				T task = it.next();
				it.remove();
				cancelTask(task);
			}
		}
	}

	public void cancelTask(T task) {
		if (task != null) {
			// By default this drops the listeners and then calls cancel(true); DownloadDispatcher
			// overrides it to also store a status.
			task.clearListeners();
			task.cancel(true);
		}
	}

	/**
	 * 在线程池中是否已存在该任务
	 * 
	 * @param taskId
	 * @return
	 */
	public final T findTask(String taskId) {
		// A blank id throws IllegalArgumentException rather than returning null.
		if (StringUtils.isAllWhitespace(taskId))
			throw new IllegalArgumentException("Invalid download entity! null or has no id.");

		T task = null;

		if (!getActiveTasks().isEmpty()) {
			for (T t : getActiveTasks()) {
				if (taskId.equals(t.getTaskId())) {
					task = t;
					break;
				}
			}
		}

		return task == null ? findWaitingTask(taskId) : task;
	}

	private T findWaitingTask(String taskId) {
		if (StringUtils.isAllWhitespace(taskId))
			throw new IllegalArgumentException("Invalid download entity! null or has no id.");

		T task = null;
		if (!getWaitingTasks().isEmpty()) {
			for (T entity : getWaitingTasks()) {
				if (taskId.equals(entity.getTaskId())) {
					task = entity;
					break;
				}
			}
		}

		return task;
	}

	protected final boolean removeTask(String taskId) {
		// The waiting list is searched only when the id was not found in the active list.
		return removeActiveTask(taskId) || removeWaitingTask(taskId);
	}

	protected final boolean removeActiveTask(String taskId) {
		boolean isRemoved = false;
		if (!StringUtils.isAllWhitespace(taskId) && !getActiveTasks().isEmpty()) {
			// Every match is removed, not just the first, so all copies of a repeated id go.
			for (Iterator<T> iterator = getActiveTasks().iterator(); iterator.hasNext();) {
				T task = iterator.next();
				if (taskId.equals(task.getTaskId())) {
					iterator.remove();
					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}

	protected final boolean removeWaitingTask(String taskId) {
		boolean isRemoved = false;
		if (!StringUtils.isAllWhitespace(taskId) && !getWaitingTasks().isEmpty()) {
			for (Iterator<T> iterator = getWaitingTasks().iterator(); iterator.hasNext();) {
				T task = iterator.next();
				if (taskId.equals(task.getTaskId())) {
					iterator.remove();
					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}

	/**
	 * 添加任务
	 * 
	 * @param task
	 */
	public final void submitTask(T task) {
		// With 3 tasks active and the limit of 3 set in the constructor, a fourth task goes to
		// QueueRebalanceTask. On the direct path, onTaskStart runs before the task is added to the
		// active list.
		if (this.getActiveTasks().size() < maxConcurrent) {
			onTaskStart(task);
			this.getActiveTasks().add(task);
		} else {
			QueueRebalanceTask rebalanceTask = new QueueRebalanceTask(this);
			rebalanceTask.execute(new PrioritizedTask[] { task });
		}
	}

	/**
	 * 任务进入等待队列时回调
	 * 
	 * @param task
	 */
	public abstract void onTaskWaiting(T task);

	// 执行
	public abstract void onTaskStart(T task);

}
