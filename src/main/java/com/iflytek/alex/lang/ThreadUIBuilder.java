/*
 * Wraps an ExecutorService from ThreadPoolManager so that WorkerRunnable tasks run on pool threads
 * while their progress and result callbacks run on the main thread. submit turns each task into a
 * PrioritizedTask that carries the task's priority. It gives the task the main-thread handler and
 * then posts the result back once run returns.
 */
package com.iflytek.alex.lang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public class ThreadUIBuilder {

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the worker that called putProgress, and each message takes that worker's
			// oldest stored progress value.
			WorkerRunnable<?, Object> worker = (WorkerRunnable<?, Object>) msg.obj;
			worker.progressUpdate(worker.getProgress());
		}
	};

	private ExecutorService poolManager;

	private ThreadUIBuilder(ExecutorService poolManager) {
		this.poolManager = poolManager;
	}

	public static ThreadUIBuilder newThreadPool(int maxthreads) {
		return new ThreadUIBuilder(ThreadPoolManager
				.newExecutorService(maxthreads));
	}

	/**
	 * 
	 * @param core
	 *            核心线程数量
	 * @param maxms
	 *            最大线程数量
	 */
	public static ThreadUIBuilder newThreadPool(int core, int maxms) {
		return new ThreadUIBuilder(ThreadPoolManager.newExecutorService(core,
				maxms));
	}

	/**
	 * 
	 * @param core
	 *            核心线程数量
	 * @param maxms
	 *            最大线程数量
	 * @param livetimeout
	 *            闲置线程超时时间
	 * 
	 */
	public static ThreadUIBuilder newThreadPool(int core, int maxms,
			int livetimeout) {
		return new ThreadUIBuilder(ThreadPoolManager.newExecutorService(core,
				maxms, livetimeout));
	}

	public ExecutorService getExecutorService() {
		return poolManager;
	}

	/**
	 * 提交任务到线程池中进行处理
	 * 
	 * @param task
	 * 
	 */
	public synchronized void submit(final WorkerRunnable<?, ?> task) {
		if (poolManager != null)
			poolManager.execute(new PrioritizedTask() {
				{
					// The priority is copied when the task is submitted, so the pool can order the
					// task before it runs.
					setPriority(task.getPriority());
				}

				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					final WorkerRunnable<Object, Object> op = (WorkerRunnable<Object, Object>) task;
					op.setUpdataHandler(handler);
					final Object result = op.run();
					// Progress messages not yet delivered are dropped here, before the result is
					// posted, so none of them arrive after result.
					op.clearProgress();
					handler.post(new Runnable() {

						@Override
						public void run() {
							op.result(result);
						}

					});
				}

			});
	}

	/**
	 * 关闭线程池
	 * 
	 */
	public synchronized void shutdown() {
		if (poolManager != null)
			poolManager.shutdown();
		// After shutdown, submit does nothing because of its null check.
		poolManager = null;
	}

}
