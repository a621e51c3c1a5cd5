/*
 * Runs doInBackground on a shared thread pool and delivers progress, the result and cancellation
 * to the main thread through one main-looper Handler. execute calls onPreExecute on the calling
 * thread and then submits the work. cancel sets a volatile flag and cancels the Future. The flag
 * is checked before the background work, before each progress post and again on the main thread,
 * so a cancelled task gets onCancelled instead of onPostExecute.
 */
package com.iflytek.alex.os.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务：doInBackground 在线程池中执行，onPreExecute / onProgressUpdate / onPostExecute / onCancelled
 * 在主线程回调，多个任务并行执行
 */
public abstract class IChangAsyncTask<Params, Progress, Result> {
	/**
	 * A cached pool starts a new thread when none is idle, so tasks never wait behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private Future<?> future;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Synchronized with the submit in execute, so either the Future is already set or the worker
	 * sees the flag before doInBackground starts; a second call returns false.
	 */
	public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (cancelled) {
			return false;
		}
		cancelled = true;
		if (future != null) {
			future.cancel(mayInterruptIfRunning);
		}
		return true;
	}

	/**
	 * 在主线程调用
	 */
	public final IChangAsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		synchronized (this) {
			future = EXECUTOR.submit(new Runnable() {
				@Override
				public void run() {
					Result result = null;
					try {
						if (!cancelled) {
							result = doInBackground(params);
						}
					} catch (final RuntimeException e) {
						// An exception from a cancelled task is dropped, and the task ends in
						// onCancelled.
						if (cancelled) {
							finish(null);
							return;
						}
						// 与 AsyncTask 一样，未取消的任务的后台异常交给主线程抛出
						HANDLER.post(new Runnable() {
							@Override
							public void run() {
								throw new RuntimeException("An error occurred while executing doInBackground()", e);
							}
						});
						return;
					}
					finish(result);
				}
			});
		}
		return this;
	}

	protected final void publishProgress(final Progress... values) {
		if (!cancelled) {
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					// Checked again because cancel may run between the post and its delivery.
					if (!cancelled) {
						onProgressUpdate(values);
					}
				}
			});
		}
	}

	private void finish(final Result result) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}
}
