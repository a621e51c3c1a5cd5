/*
 * Runs when the pool is full. It finds the active task with the lowest priority, then either puts
 * the new task in the waiting list or starts it and moves that lowest task to waiting.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.util.ArrayList;

final class QueueRebalanceTask extends IChangAsyncTask {
	final TaskPool owner;

	QueueRebalanceTask(TaskPool owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Boolean changed = false;
		PrioritizedTask[] tasks = (PrioritizedTask[]) params;
		if (tasks != null && tasks.length > 0) {
			// Only the first element of params is considered.
			PrioritizedTask task = tasks[0];
			// 取第一个正在下载的任务
			PrioritizedTask lower = (PrioritizedTask) this.owner.getActiveTasks().get(0);

			ArrayList<PrioritizedTask> temp = (ArrayList<PrioritizedTask>) this.owner.getActiveTasks();
			for (PrioritizedTask t : temp) {
				// 找出下载队列中最小的优先级
				if (lower.comparePriority((PrioritizedTask) t) > 0) {
					lower = t;
				}
			}

			// 以优先级为主
			if (lower.comparePriority(task) >= 0) {
				// 任务优先级不高于下载队列中所有任务，则放到等待队列中
				this.owner.onTaskWaiting(task);
				this.owner.getWaitingTasks().add(task);
				// The parked task gets onCleanup and is not started here.
				task.onCleanup();

				changed = false;
			} else {
				// 任务优先级比下载队列中最低优先级的任务大，放到下载队列中
				this.owner.onTaskStart(task);
				this.owner.getActiveTasks().add(task);

				// 下载队列中被挤下去的任务放到等待队列中
				this.owner.onTaskWaiting(lower);
				// The displaced task is cancelled and kept in the waiting list, where
				// startNextWaiting later recreates it.
				lower.cancelTask();
				this.owner.getWaitingTasks().add(lower);

				changed = true;
			}
		}

		// The result is not used, since onPostExecute does nothing.
		return changed;
	}

	@Override
	protected final void onPostExecute(Object result) {
		return;
	}

}
