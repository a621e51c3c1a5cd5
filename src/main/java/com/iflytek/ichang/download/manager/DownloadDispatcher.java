/*
 * Joins the task pool to persistence. As a TaskPool it decides when DownloadWorkers start or wait,
 * and as their DownloadListener it gets each worker's lifecycle events, stamps a status code on
 * the DownloadTask and writes it through DownloadStore. The cancel, stop, error, success and
 * delete events take the task out of the pool lists and, when something was removed, start the
 * next waiting task. onWaited also takes the task off the active list, but it starts nothing.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.download.service.NetworkProvider;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 下载逻辑控制器
 */
public final class DownloadDispatcher extends TaskPool implements DownloadListener {
	private static DownloadDispatcher instance;
	private DownloadStore taskStore;
	private NetworkProvider downloader;

	private DownloadDispatcher(DownloadStore store, NetworkProvider downloader) {
		this.taskStore = store;
		this.downloader = downloader;
	}

	/**
	 * Arguments on any call after the first are ignored, and the instance built by the first call
	 * is returned.
	 */
	public static synchronized DownloadDispatcher getInstance(DownloadStore store, NetworkProvider downloader) {
		if (instance == null)
			instance = new DownloadDispatcher(store, downloader);

		return instance;
	}

	private boolean updateDownload(DownloadTask info) {

		return taskStore.updateDownload(info);
	}

	@Override
	public final void cancelAll() {
		super.cancelAll();
	}

	@Override
	public final void cancelTask(PrioritizedTask task) {
		DownloadWorker old = (DownloadWorker) task;
		if (old != null) {
			// Listeners are cleared before cancel(true), so the cancelled worker no longer reaches
			// them afterward; the status is then written here directly.
			old.clearListeners();

			DownloadTask info = old.getTask();
			old.cancel(true);

			// Statuses 190, 192 and 193 become 193, and any other becomes 191. For example, a task
			// at 190 is stored as 193 and one at 600 as 191.
			int ps = 191;
			switch (info.status) {
			case 190:
			case 192:
			case 193:
				info.status = 193;
				break;
			default:
				info.status = ps;
				break;
			}
			this.taskStore.updateDownload(info);
		}
	}

	@Override
	public final void onTaskStart(PrioritizedTask task) {
		DownloadWorker worker = (DownloadWorker) task;
		if (worker != null) {
			// The worker runs with the dispatcher among its listeners, which ties its lifecycle
			// events to pool bookkeeping.
			worker.start(this);
		}
	}

	@Override
	public final void onTaskWaiting(PrioritizedTask task) {
		DownloadWorker worker = (DownloadWorker) task;
		if (worker != null) {
			DownloadTask info = worker.getTask();
			// The pool calls this when it parks a worker in the waiting list, and onWaited writes
			// the same status, 193.
			info.status = 193;
			updateDownload(info);
		}
	}

	@Override
	public final void onAdd(DownloadTask info) {

	}

	@Override
	public final void onCancelled(DownloadTask arg) {
		DownloadTask info = arg;
		info.status = 191;
		updateDownload(info);
		// removeActiveTask returns true only when the id was in the active list, so cancelling a
		// task that was only waiting does not pull another task forward.
		if (removeActiveTask(info.resNo))
			startNextWaiting();

		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onCancelled ");

		return;
	}

	@Override
	public final void onDelete(DownloadTask arg) {
		// removeTask checks the active list and then the waiting list, and a hit in either one
		// starts the next waiting task.
		this.taskStore.removeDownload(arg.resNo, true);
		if (removeTask(arg.resNo))
			startNextWaiting();

		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onDelete ");
	}

	@Override
	public final void onError(DownloadTask arg, int status) {
		DownloadTask info = arg;
		updateDownload(info);
		// info.status is not changed here, so the record is saved with whatever status the worker
		// set. Error status 193 leaves the task in the active list, and any other status frees its
		// slot and starts the next waiting task.
		switch (status) {
		case 193:

			break;
		default:
			if (removeActiveTask(info.resNo))
				startNextWaiting();
			break;
		}

		LogUtils.logInfo("IchangDownload",
				Thread.currentThread().getName() + "mDownloadListener--- onError " + status);
		return;
	}

	@Override
	public final void onFinish(DownloadTask arg) {
		DownloadTask info = arg;
		// Unlike onSuccess, this only saves the record and leaves the pool lists as they are.
		updateDownload(info);
		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onFinish ");
	}

	@Override
	public final void onProgressUpdate(DownloadTask arg, Integer... values) {

		DownloadTask d = arg;
		// Each progress event writes the task's current fields to the store, and the values
		// argument is never read.
		updateDownload(d);
		return;
	}

	@Override
	public final void onStart(DownloadTask arg) {

		DownloadTask info = arg;
		info.status = 190;
		updateDownload(info);
		LogUtils.logInfo("IchangDownload", "mDownloadListener--- onStart");
	}

	@Override
	public final void onStop(DownloadTask arg) {
		arg.status = 191;
		updateDownload(arg);
		if (removeActiveTask(arg.resNo))
			startNextWaiting();

		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onStopped ");
	}

	@Override
	public final void onSuccess(DownloadTask arg) {
		DownloadTask info = arg;
		// Status 600 is saved first, and then removeDownload drops the stored record with its flag
		// false, whereas onDelete passes true.
		info.status = 600;
		updateDownload(info);
		this.taskStore.removeDownload(info.resNo, false);
		if (removeActiveTask(info.resNo))
			startNextWaiting();

		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onSuccess");
	}

	@Override
	public final void onWaited(DownloadTask arg) {

		DownloadTask info = arg;
		info.status = 193;
		updateDownload(info);
		// The task leaves the active list, but unlike the other exit events startNextWaiting is
		// not called.
		removeActiveTask(info.resNo);
		LogUtils.logInfo("IchangDownload", Thread.currentThread().getName() + "mDownloadListener--- onWaited");
	}

}
