/*
 * Entry point for downloads. It resolves a key to the stored Download record, builds a new
 * DownloadTask from it, and then creates, starts, resumes, restarts, stops or deletes it. Starting
 * work always means wrapping the task in a new DownloadWorker with the caller's listener and
 * submitting it to the DownloadDispatcher, which queues it by priority. There are two parallel
 * sets of methods: one keyed by DownloadConfig, whose priority is copied onto the task, and one
 * keyed by Downloadable.
 */
package com.iflytek.ichang.download.manager;

import android.content.Context;

import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.RequestHeader;
import com.iflytek.ichang.download.service.NetworkProvider;
import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.StorageSpaceChecker;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.File;
import java.util.List;

public final class DownloadManager {

	private static DownloadManager instance;

	/**
	 * 下载逻辑控制器
	 */
	DownloadDispatcher dispatcher;

	/**
	 * 任务持久层处理
	 */
	private DownloadStore taskStore;

	private NetworkProvider downloadStore;

	/**
	 * 服务器
	 */
	private StorageSpaceChecker serviceHelper;

	private Context context;

	private DownloadManager(Context context) {
		this.context = context;
		this.downloadStore = new DownloadHttpClient(context);
		this.serviceHelper = StorageSpaceChecker.getInstance();
		taskStore = new DownloadStore();
		// The dispatcher is a single shared instance, so the store and client passed here take
		// effect only if no dispatcher exists yet.
		this.dispatcher = DownloadDispatcher.getInstance(taskStore, downloadStore);
	}

	public static DownloadManager getInstance() {
		// Built lazily from the application context on the first call.
		if (instance == null)
			instance = new DownloadManager(IchangApplication.getAppContext());

		return instance;
	}

	/**
	 * 获取下载信息
	 * 
	 * @param downloadId
	 * @return
	 */
	public final Download getDownload(String downloadId) {
		// An all-whitespace id returns null without reading the store.
		return StringUtils.isAllWhitespace(downloadId) ? null : taskStore.getDownload(downloadId);
	}

	/**
	 * 获取下载信息实体
	 * 
	 * @param downloadId
	 * @return
	 */
	public final DownloadTask getDownloadInfo(String downloadId) {
		// Each call builds a new DownloadTask copied from the stored record, and returns null when
		// the id is blank or no record exists.
		DownloadTask downloadTask = null;
		if (!StringUtils.isAllWhitespace(downloadId)) {
			Download current = taskStore.getDownload(downloadId);
			if (current != null) {
				downloadTask = new DownloadTask(context, downloadStore);
				current.copyToDownloadInfo(downloadTask);
			}
		}
		return downloadTask;
	}

	public final DownloadTask findDownloadInfo(DownloadConfig entity) {
		DownloadTask downloadTask = null;

		Download current = taskStore.getDownload(entity.getKey());
		if (current != null) {
			downloadTask = new DownloadTask(context, downloadStore);
			current.copyToDownloadInfo(downloadTask);
			// The config's priority replaces whatever the copied record supplied, so the worker is
			// queued with the caller's current priority.
			downloadTask.setPriority(entity.getPriority());
		}

		return downloadTask;
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadEntity
	 * @param l
	 */
	public final void startDownload(DownloadConfig downloadEntity, DownloadListener l) {
		// With no record, one is created and started. A record in an error status is restarted
		// from zero bytes, and any other record is submitted again unless DownloadStatus.isPending
		// reports it as pending.
		DownloadTask downloadTask = findDownloadInfo(downloadEntity);
		if (downloadTask == null) {
			downloadTask = createDownloadInfo(downloadEntity, l);
			if (downloadTask != null)
				startTask(downloadTask, l);
		} else {
			if (DownloadStatus.isErrorStatus(downloadTask.status)) {
				restartTask(downloadTask, l);
			} else if (!DownloadStatus.isPending(downloadTask.status)) {
				resumeTask(downloadTask, l);
			}
		}
	}

	private final void startTask(DownloadTask downloadTask, DownloadListener l) {
		// Matches resumeTask except for the log line; the worker takes the task's priority for its
		// order in the pool.
		DownloadWorker task = new DownloadWorker(downloadTask, this.serviceHelper, downloadStore, taskStore,
				downloadTask.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "start download---" + downloadTask.resNo);
	}

	public final DownloadTask createDownloadInfo(DownloadConfig downloadEntity, DownloadListener l) {
		DownloadTask downloadTask = new DownloadTask(context, downloadStore);
		if (downloadEntity != null) {
			downloadTask.resNo = downloadEntity.getKey();
			downloadTask.uri = downloadEntity.getUrl();
			// The temp file sits beside the target path with ".temp" added, so a config path of
			// /a/b.mp3 gives /a/b.mp3.temp.
			downloadTask.tempPath = downloadEntity.getFilePath() + ".temp";
			downloadTask.path = downloadEntity.getFilePath();
			downloadTask.type = downloadEntity.getType();
		}

		Download db = new Download();
		db.copyFormDownInfo(downloadTask);

		// The DownloadTask is built even when downloadEntity is null, with its fields left unset;
		// whether addDownload succeeds decides the outcome.
		if (taskStore.addDownload(db)) {
			// 清除临时文件
			File tempfile = new File(downloadTask.tempPath);
			if (tempfile.exists())
				tempfile.delete();

			if (l != null)
				l.onAdd(downloadTask);
		} else {
			// When the record cannot be stored the listener gets error 491 and null is returned,
			// so callers start nothing.
			if (l != null)
				l.onError(null, 491);

			downloadTask = null;
		}

		return downloadTask;
	}

	private DownloadTask createDownloadInfoFor(Downloadable entity, DownloadListener l) {
		// Wraps the Downloadable in a DownloadConfig so both sets of methods share one creation
		// path.
		return createDownloadInfo(new DownloadConfig(entity), l);
	}

	/**
	 * 停止下载
	 * 
	 * @param entity
	 */
	public final void stopDownload(Downloadable entity) {
		// Does nothing when no record exists for the key.
		DownloadTask downloadTask = getDownloadInfo(entity.getDownloadKey());
		if (downloadTask != null) {
			stopTask(downloadTask);
		}
	}

	private void stopTask(DownloadTask downloadTask) {
		// Both branches save status 191 and call notifyStop. Only a worker that is not already
		// stopped gets cancel(true), and only one that is already stopped is removed from the
		// waiting list. With no worker in the pool, the record is still marked 191.
		DownloadWorker task = (DownloadWorker) this.dispatcher.findTask(downloadTask.resNo);
		if (task != null) {

			if (task.isStopped()) {// 停止的任务，直接清理掉

				this.dispatcher.removeWaitingTask(downloadTask.resNo);
				downloadTask.status = 191;
				taskStore.updateDownload(downloadTask);

				task.notifyStop();
			} else {
				task.cancel(true);
				downloadTask.status = 191;
				taskStore.updateDownload(downloadTask);
				task.notifyStop();
			}

			LogUtils.logInfo("IchangDownload", "stop download---" + downloadTask.resNo);
		} else {
			downloadTask.status = 191;
			taskStore.updateDownload(downloadTask);
			LogUtils.logInfo("IchangDownload", "stop download---can't find task," + downloadTask.resNo);
		}

	}

	/**
	 * 停止下载
	 * 
	 * @param entity
	 */
	public final void stopDownloadInfo(DownloadConfig entity) {
		DownloadTask downloadTask = findDownloadInfo(entity);
		if (downloadTask != null) {
			stopTask(downloadTask);
		}
	}

	/**
	 * 开始网络请求数据
	 * 
	 * @param entity
	 */
	public final void startDownloadFor(Downloadable entity, DownloadListener l) {

		// Same decision as startDownload, but no priority from a config is applied.
		DownloadTask downloadTask = getDownloadInfo(entity.getDownloadKey());

		// createDownloadInfoFor can return null when storing fails, and then nothing is
		// started.
		if (downloadTask == null) {
			downloadTask = createDownloadInfoFor(entity, l);
			if (downloadTask != null)
				startTask(downloadTask, l);
		} else if (DownloadStatus.isErrorStatus(downloadTask.status)) {
			restartTask(downloadTask, l);
		} else if (!DownloadStatus.isPending(downloadTask.status)) {
			resumeTask(downloadTask, l);
		}
	}

	/**
	 * 重新下载
	 * 
	 * @param entity
	 * @param l
	 */
	public final void resumeDownloadFor(Downloadable entity, DownloadListener l) {

		// An existing record is always restarted, whatever its status, which deletes its temp file
		// and sets currentBytes to 0.
		DownloadTask downloadTask = getDownloadInfo(entity.getDownloadKey());

		if (downloadTask == null) {
			downloadTask = createDownloadInfoFor(entity, l);
			if (downloadTask != null)
				startTask(downloadTask, l);
		} else {
			restartTask(downloadTask, l);
		}

	}

	private void resumeTask(DownloadTask downloadTask, DownloadListener l) {
		// Unlike restartTask, this leaves currentBytes and the temp file as they are.
		DownloadWorker task = new DownloadWorker(downloadTask, this.serviceHelper, downloadStore, taskStore,
				downloadTask.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "resume download---" + downloadTask.resNo);
	}

	/**
	 * 恢复下载
	 * 
	 * @param downloadEntity
	 * @param l
	 */
	public final void resumeDownload(DownloadConfig downloadEntity, DownloadListener l) {
		DownloadTask downloadTask = findDownloadInfo(downloadEntity);
		if (downloadTask == null) {
			// A newly created record goes through restartTask rather than startTask, which also
			// clears any temp file and zeroes the byte count before submitting.
			downloadTask = createDownloadInfo(downloadEntity, l);
			if (downloadTask != null)
				restartTask(downloadTask, l);
		} else {
			if (DownloadStatus.isErrorStatus(downloadTask.status)) {
				restartTask(downloadTask, l);
			} else if (!DownloadStatus.isPending(downloadTask.status)) {
				resumeTask(downloadTask, l);
			}
		}
	}

	/**
	 * 重新下载
	 * 
	 * @param downloadEntity
	 * @param l
	 */
	public final void restartDownload(DownloadConfig downloadEntity, DownloadListener l) {
		DownloadTask downloadTask = findDownloadInfo(downloadEntity);
		if (downloadTask == null) {
			downloadTask = createDownloadInfo(downloadEntity, l);
			if (downloadTask != null)
				startTask(downloadTask, l);
		} else {
			// An existing record is restarted whatever its status.
			restartTask(downloadTask, l);
		}
	}

	private void restartTask(DownloadTask downloadTask, DownloadListener l) {
		// 清除临时文件
		File tempfile = new File(downloadTask.tempPath);
		if (tempfile.exists())
			tempfile.delete();

		// The zeroed count is stored before the worker is built, and totalBytes is left as is. For
		// example, a task stopped at 40000 of 100000 bytes begins again at 0 of 100000.
		downloadTask.currentBytes = 0;
		taskStore.updateDownload(downloadTask);

		DownloadWorker task = new DownloadWorker(downloadTask, this.serviceHelper, downloadStore, taskStore,
				downloadTask.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "restart download---" + downloadTask.resNo);
	}

	/**
	 * 删除下载
	 * 
	 * @param entity
	 * @param isDeleteFile
	 */
	public final boolean deleteDownload(Downloadable entity, boolean isDeleteFile) {
		// 下载任务存在
		DownloadTask downloadTask = getDownloadInfo(entity.getDownloadKey());

		boolean deleted = false;

		if (downloadTask != null) {
			// A task that is neither in an error status nor paused is stopped first, so its worker
			// is cancelled or cleared and notified before deleteTask removes the record.
			if (!DownloadStatus.isErrorStatus(downloadTask.status) && !DownloadStatus.isPaused(downloadTask.status)) {
				stopTask(downloadTask);
				downloadTask.status = 191;
				deleted = deleteTask(downloadTask, isDeleteFile);
			} else {
				deleted = deleteTask(downloadTask, isDeleteFile);
			}
		} else { // 任务不存在
			// With no record, the only action is deleting the target file when asked. The result
			// is whether that delete succeeded, and false when the file did not exist.
			if (isDeleteFile) {
				File file = new File(entity.getDownloadFilePath());
				if (file.exists())
					deleted = file.delete();
			}
		}

		return deleted;
	}

	/**
	 * 删除下载
	 * 
	 * @param downloadEntity
	 */
	public final boolean deleteDownloadInfo(DownloadConfig downloadEntity) {
		// 下载任务存在
		DownloadTask downloadTask = findDownloadInfo(downloadEntity);
		boolean deleted = false;

		if (downloadTask != null) {
			// Same as deleteDownload, but it never asks the store to delete the file and does
			// nothing without a record.
			if (!DownloadStatus.isErrorStatus(downloadTask.status) && !DownloadStatus.isPaused(downloadTask.status)) {
				stopTask(downloadTask);
				downloadTask.status = 191;
				deleted = deleteTask(downloadTask, false);
			} else {
				deleted = deleteTask(downloadTask, false);
			}
		}

		return deleted;
	}

	public final boolean deleteTask(DownloadTask downloadTask, boolean isDeleteFile) {
		// The worker is looked up before the record changes, and findTask throws
		// IllegalArgumentException for a blank resNo. The temp file is cleaned up and notifyDelete
		// sent only when removeDownload reports success.
		DownloadWorker task = (DownloadWorker) this.dispatcher.findTask(downloadTask.resNo);

		downloadTask.status = 191;
		taskStore.updateDownload(downloadTask);
		boolean deleted = taskStore.removeDownload(downloadTask.resNo, isDeleteFile);
		if (deleted) {
			File tempfile = new File(downloadTask.tempPath);
			if (tempfile.exists())
				tempfile.delete();

			if (task != null)
				task.notifyDelete();
		}

		return deleted;

	}

	/**
	 * 停止所有下载
	 */
	public final void cancelAllDownloads() {
		// Hands the work to CancelAllTask, whose doInBackground calls the dispatcher's cancelAll.
		CancelAllTask task = new CancelAllTask(this);
		task.execute(new Void[0]);
	}

	/**
	 * 重启所有下载
	 */
	public final void resumeDownloads(List<String> list, DownloadListener l) {

		if (EmptyUtils.isNotEmpty(list)) {

			// Each key gets a new task, and its stored request headers are added again by matching
			// the downloadid column. Only tasks whose restored status is 193, the status written
			// when a task is moved to waiting, are submitted again.
			for (String key : list) {
				DownloadTask downloadTask = new DownloadTask(context, downloadStore);
				Download download = taskStore.getDownload(key);
				if (download != null) {
					download.copyToDownloadInfo(downloadTask);
					List<RequestHeader> headers = AppComponents.dataManager.queryWhere(RequestHeader.class,
							"downloadid = ?", new String[] { key });

					if (headers != null) {
						for (RequestHeader head : headers) {
							downloadTask.addHeader(head.getHeaderName(), head.getHeaderValue());
						}
					}
				}

				if (193 == downloadTask.status)
					resumeTask(downloadTask, l);
			}
		}
	}

	/**
	 * 所有下载
	 */
	public final List<Download> getDownloads() {
		return taskStore.getType4Downloads();
	}
}
