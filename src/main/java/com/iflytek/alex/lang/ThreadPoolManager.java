/*
 * Builds ExecutorService pools through static factories, and the manager instance holds the wait
 * list and the lock for it. In the bounded setup, tasks the executor rejects are parked in
 * waiteList, sorted by TaskComparable. Each task that finishes pulls the next parked task back
 * into the pool from afterExecute. While anything is parked, new submissions join the list as
 * well, so they queue behind it.
 */
package com.iflytek.alex.lang;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 * 
 * 
 */
public class ThreadPoolManager {
	private ArrayBlockingQueue<Runnable> myQueue = new ArrayBlockingQueue<Runnable>(
	1) {

		@Override
		public boolean offer(Runnable e) {
			return false;
		}

	};

	private ExecutorService service = null;

	TreeSet<Runnable> waiteList = new TreeSet<Runnable>(new TaskComparable());

	private RejectedExecutionHandler executionHandler = new RejectedExecutionHandler() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			add(r);
		}

	};

	/**
	 * Equal core and max sizes, or a max of 0, give a fixed pool. For example,
	 * newExecutorService(4) passes (4, 4, 0) and gets the two-argument create, while (2, 5) gets
	 * the wait-list pool.
	 */
	private ThreadPoolManager(int core, int maxms, long livetime) {
		if (core == maxms || maxms == 0)
			create(core, livetime);
		else
			create(core, maxms, livetime);
	}

	private void create(int core, int maxms, long livetime) {
		// The one-slot queue fills quickly, so past core threads plus one queued task the pool
		// grows to maxms threads. After that it rejects, which sends the work through
		// executionHandler into the wait list.
		service = new ThreadPoolExecutor(core, maxms, livetime,
		TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1),
		executionHandler) {
			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				// If super.execute rejects the task again, the handler puts it back in the list.
				Runnable op = getTask();
				if (op != null)
					super.execute(op);
			}

			public void execute(Runnable command) {
				// This locks the same monitor as getTask and add, so checking and filling the list
				// happens as one step.
				synchronized (ThreadPoolManager.this) {
					if (!waiteList.isEmpty())
						waiteList.add(command);
					else
						super.execute(command);
				}
			}
		};
	}

	private void create(int core, long livetime) {
		service = new ThreadPoolExecutor(core, core, livetime,
		TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
	}

	/**
	 * Removes and returns the first task in comparator order, or returns null when the list is
	 * empty.
	 */
	final synchronized Runnable getTask() {
		Runnable result = null;
		if (!waiteList.isEmpty()) {
			Iterator<Runnable> iterator = waiteList.iterator();
			if (iterator.hasNext()) {
				result = iterator.next();
				iterator.remove();
			}
		}
		return result;
	}

	final synchronized void add(Runnable command) {
		if (!waiteList.contains(command))
			waiteList.add(command);
	}

	public static ExecutorService newExecutorService(int maxthreads) {
		return newExecutorService(maxthreads, maxthreads, 0);
	}

	public static ExecutorService newExecutorService(int core, int maxms) {
		return newExecutorService(core, maxms, 0);
	}

	/**
	 * 一个线程池,可以指定核心线程数量,最大线程数量,线程闲置超时时间
	 * 
	 * @param core
	 *            核心线程数量
	 * @param maxms
	 *            最大线程数量
	 * @param livetimeout
	 *            线程池中闲置线程超时时间
	 */
	public static ExecutorService newExecutorService(int core, int maxms,
			long livetimeout) {
		return new ThreadPoolManager(core, maxms, livetimeout).service;
	}

	static class TaskComparable implements Comparator<Runnable> {
		@Override
		public int compare(Runnable first, Runnable second) {
			// Between two PrioritizedTask values, the lower priority number sorts first; equal
			// values return 1.
			int result = 1;
			if (first instanceof PrioritizedTask
					&& second instanceof PrioritizedTask) {
				PrioritizedTask p1 = (PrioritizedTask) first;
				PrioritizedTask p2 = (PrioritizedTask) second;
				if (p1.getPriority() < p2.getPriority())
					result = -1;
			} else if (first instanceof PrioritizedTask)
				result = -1;
			else if (second instanceof PrioritizedTask)
				result = -1;
			return result;
		}
	}

}
