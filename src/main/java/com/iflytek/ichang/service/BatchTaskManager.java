/*
 * Keeps one task manager per name, queuing tasks as sequential or parallel and running them on a
 * BatchManagerThread once startWorker() has been called. A task stays in a queue or in
 * runningTasks until complete() calls removeTask.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class BatchTaskManager {
	static Map<String, BatchTaskManager> instances = new HashMap<String, BatchTaskManager>();
	private boolean started;
	private Thread worker;

	public static synchronized BatchTaskManager getInstance(String name) {
		BatchTaskManager mgr = null;
		// The first request for a name creates and registers its manager; later requests return
		// the same one.
		if (instances.containsKey(name))
			mgr = instances.get(name);
		else {
			mgr = new BatchTaskManager();
			instances.put(name, mgr);
		}
		return mgr;
	}

	BlockingQueue<BatchTask> parallelQueue = new LinkedBlockingQueue<BatchTask>();
	BlockingQueue<BatchTask> sequenceQueue = new LinkedBlockingQueue<BatchTask>();
	List<BatchTask> runningTasks = new CopyOnWriteArrayList<BatchTask>();

	public final synchronized BatchTask findTask(int taskId) {
		BatchTask target = null;
		for (BatchTask running : runningTasks) {
			if (running.getId() == taskId) {
				target = running;

				break;
			}
		}
		// Lookup order is running tasks, then the parallel queue, then the sequence queue; null
		// when no task has the id.
		if (target == null)
			for (BatchTask task : parallelQueue)
				if (task.getId() == taskId) {
					target = task;
					break;
				}

		if (target == null)
			for (BatchTask task : sequenceQueue)
				if (task.getId() == taskId) {
					target = task;
					break;
				}

		return target;
	}

	private synchronized boolean containsTask(BatchTask task) {
		return (sequenceQueue.contains(task))
				|| (parallelQueue.contains(task))
				|| (runningTasks.contains(task));
	}

	public final synchronized BatchTaskManager addTask(BatchTask t) {
		if (t == null) {
			return this;
		}
		if (t.running) {
			LogUtils.logError("BatchTaskManager", "BatchTask " + t
					+ " add failed, status is running");
			return this;
		}
		try {
            t.reset();
			t.manager = this;

			// containsTask uses each collection's contains(), so a task already queued or running
			// is not added twice, though its flags were still reset above.
			if (!containsTask(t)) {

				if (t.sequential)
					sequenceQueue.put(t);
				else {
					parallelQueue.put(t);
				}

				// Before the first startWorker() call tasks only accumulate; afterwards each add
				// restarts the worker if it has exited.
				if (started) {
					startWorker();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return this;
	}

	public final synchronized void startWorker() {
		if ((worker == null) || (!worker.isAlive())) {
			started = true;
			worker = new BatchManagerThread(this, "BatchTaskManagerThread");
			worker.start();
		}
	}

	protected final void removeTask(BatchTask task) {
		runningTasks.remove(task);

		if ((worker == null) || (!worker.isAlive()))
			return;
		worker.interrupt();
	}
}
