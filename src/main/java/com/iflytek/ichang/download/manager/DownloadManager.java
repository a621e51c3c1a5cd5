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

/**
 * Process-wide facade that stores download records and routes workers through the shared
 * dispatcher.
 */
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
		this.dispatcher = DownloadDispatcher.getInstance(taskStore, downloadStore);
	}

	/**
	 * Lazy and unsynchronized; two threads calling this first at the same time may each build an
	 * instance.
	 */
	public static DownloadManager getInstance() {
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
		return StringUtils.isAllWhitespace(downloadId) ? null : taskStore.getDownload(downloadId);
	}

	/**
	 * 获取下载信息实体
	 * 
	 * @param downloadId
	 * @return
	 */
	public final DownloadTask getDownloadInfo(String downloadId) {
		DownloadTask downloadinfo = null;
		if (!StringUtils.isAllWhitespace(downloadId)) {
			Download current = taskStore.getDownload(downloadId);
			if (current != null) {
				downloadinfo = new DownloadTask(context, downloadStore);
				current.copyToDownloadInfo(downloadinfo);
			}
		}
		return downloadinfo;
	}

	/**
	 * The stored record supplies the state, but the priority comes from the passed config, so a
	 * caller can re-prioritize an existing download.
	 */
	public final DownloadTask findDownloadInfo(DownloadConfig entity) {
		DownloadTask downloadinfo = null;

		Download current = taskStore.getDownload(entity.getKey());
		if (current != null) {
			downloadinfo = new DownloadTask(context, downloadStore);
			current.copyToDownloadInfo(downloadinfo);
			downloadinfo.setPriority(entity.getPriority());
		}

		return downloadinfo;
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadEntity
	 * @param l
	 */
	public final void startDownload(DownloadConfig downloadEntity, DownloadListener l) {
		// New entries are created and started; completed ones restart from zero; paused or failed
		// ones resume; running ones are left alone.
		DownloadTask downloadinfo = findDownloadInfo(downloadEntity);
		if (downloadinfo == null) {
			downloadinfo = createDownloadInfo(downloadEntity, l);
			if (downloadinfo != null)
				startTask(downloadinfo, l);
		} else {
			if (DownloadStatus.isErrorStatus(downloadinfo.status)) {
				restartTask(downloadinfo, l);
			} else if (!DownloadStatus.isPending(downloadinfo.status)) {
				resumeTask(downloadinfo, l);
			}
		}
	}

	private final void startTask(DownloadTask downloadinfo, DownloadListener l) {
		DownloadWorker task = new DownloadWorker(downloadinfo, this.serviceHelper, downloadStore, taskStore,
				downloadinfo.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "start download---" + downloadinfo.resNo);
	}

	/**
	 * The temp path is always the final path with ".temp" added, e.g. "a.mp3" gives "a.mp3.temp".
	 */
	public final DownloadTask createDownloadInfo(DownloadConfig downloadEntity, DownloadListener l) {
		DownloadTask downloadinfo = new DownloadTask(context, downloadStore);
		if (downloadEntity != null) {
			downloadinfo.resNo = downloadEntity.getKey();
			downloadinfo.uri = downloadEntity.getUrl();
			downloadinfo.tempPath = downloadEntity.getFilePath() + ".temp";
			downloadinfo.path = downloadEntity.getFilePath();
			downloadinfo.type = downloadEntity.getType();
		}

		Download db = new Download();
		db.copyFormDownInfo(downloadinfo);

		// A leftover temp file from an earlier run is removed only when the record is newly
		// stored, so a new download never appends to stale bytes.
		if (taskStore.addDownload(db)) {
			// 清除临时文件
			File tempfile = new File(downloadinfo.tempPath);
			if (tempfile.exists())
				tempfile.delete();

			if (l != null)
				l.onAdd(downloadinfo);
		} else {
			// When the record cannot be stored the listener gets error 491 and null is returned,
			// so callers start nothing.
			if (l != null)
				l.onError(null, 491);

			downloadinfo = null;
		}

		return downloadinfo;
	}

	private DownloadTask createDownloadInfoFor(Downloadable entity, DownloadListener l) {
		return createDownloadInfo(new DownloadConfig(entity), l);
	}

	/**
	 * 停止下载
	 * 
	 * @param entity
	 */
	public final void stopDownload(Downloadable entity) {
		DownloadTask downloadinfo = getDownloadInfo(entity.getDownloadKey());
		if (downloadinfo != null) {
			stopTask(downloadinfo);
		}
	}

	private void stopTask(DownloadTask downloadinfo) {
		DownloadWorker task = (DownloadWorker) this.dispatcher.findTask(downloadinfo.resNo);
		if (task != null) {

			// A task that is already stopped only needs its waiting entry removed; a live one is
			// cancelled first. Both end with status 191 persisted.
			if (task.isStopped()) {// 停止的任务，直接清理掉

				this.dispatcher.removeWaitingTask(downloadinfo.resNo);
				downloadinfo.status = 191;
				taskStore.updateDownload(downloadinfo);

				task.notifyStop();
			} else {
				task.cancel(true);
				downloadinfo.status = 191;
				taskStore.updateDownload(downloadinfo);
				task.notifyStop();
			}

			LogUtils.logInfo("IchangDownload", "stop download---" + downloadinfo.resNo);
		} else {
			// With no task in the pool, only the stored status is changed.
			downloadinfo.status = 191;
			taskStore.updateDownload(downloadinfo);
			LogUtils.logInfo("IchangDownload", "stop download---can't find task," + downloadinfo.resNo);
		}

	}

	/**
	 * 停止下载
	 * 
	 * @param entity
	 */
	public final void stopDownloadInfo(DownloadConfig entity) {
		DownloadTask downloadinfo = findDownloadInfo(entity);
		if (downloadinfo != null) {
			stopTask(downloadinfo);
		}
	}

	/**
	 * 开始网络请求数据
	 * 
	 * @param entity
	 */
	public final void startDownloadFor(Downloadable entity, DownloadListener l) {

		DownloadTask downloadinfo = getDownloadInfo(entity.getDownloadKey());

		// createDownloadInfoFor can return null when storing fails, and then nothing is
		// started.
		if (downloadinfo == null) {
			downloadinfo = createDownloadInfoFor(entity, l);
			if (downloadinfo != null)
				startTask(downloadinfo, l);
		} else if (DownloadStatus.isErrorStatus(downloadinfo.status)) {
			restartTask(downloadinfo, l);
		} else if (!DownloadStatus.isPending(downloadinfo.status)) {
			resumeTask(downloadinfo, l);
		}
	}

	/**
	 * 重新下载
	 * 
	 * @param entity
	 * @param l
	 */
	public final void resumeDownloadFor(Downloadable entity, DownloadListener l) {

		DownloadTask downloadinfo = getDownloadInfo(entity.getDownloadKey());

		if (downloadinfo == null) {
			downloadinfo = createDownloadInfoFor(entity, l);
			if (downloadinfo != null)
				startTask(downloadinfo, l);
		} else {
			// For a known download this always starts again from zero, whatever its current
			// status.
			restartTask(downloadinfo, l);
		}

	}

	private void resumeTask(DownloadTask downloadinfo, DownloadListener l) {
		DownloadWorker task = new DownloadWorker(downloadinfo, this.serviceHelper, downloadStore, taskStore,
				downloadinfo.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "resume download---" + downloadinfo.resNo);
	}

	/**
	 * 恢复下载
	 * 
	 * @param downloadEntity
	 * @param l
	 */
	public final void resumeDownload(DownloadConfig downloadEntity, DownloadListener l) {
		DownloadTask downloadinfo = findDownloadInfo(downloadEntity);
		if (downloadinfo == null) {
			downloadinfo = createDownloadInfo(downloadEntity, l);
			// A brand-new entry is started through restartTask, which also clears any temp file
			// and zeroes the byte count.
			if (downloadinfo != null)
				restartTask(downloadinfo, l);
		} else {
			if (DownloadStatus.isErrorStatus(downloadinfo.status)) {
				restartTask(downloadinfo, l);
			} else if (!DownloadStatus.isPending(downloadinfo.status)) {
				resumeTask(downloadinfo, l);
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
		DownloadTask downloadinfo = findDownloadInfo(downloadEntity);
		if (downloadinfo == null) {
			downloadinfo = createDownloadInfo(downloadEntity, l);
			if (downloadinfo != null)
				startTask(downloadinfo, l);
		} else {
			restartTask(downloadinfo, l);
		}
	}

	/**
	 * The temp file is deleted and the byte count zeroed and persisted before the worker exists,
	 * so it cannot resume from old data.
	 */
	private void restartTask(DownloadTask downloadinfo, DownloadListener l) {
		// 清除临时文件
		File tempfile = new File(downloadinfo.tempPath);
		if (tempfile.exists())
			tempfile.delete();

		downloadinfo.currentBytes = 0;
		taskStore.updateDownload(downloadinfo);

		DownloadWorker task = new DownloadWorker(downloadinfo, this.serviceHelper, downloadStore, taskStore,
				downloadinfo.getPriority());
		task.addListener(l);
		this.dispatcher.submitTask(task);

		LogUtils.logInfo("IchangDownload", "restart download---" + downloadinfo.resNo);
	}

	/**
	 * 删除下载
	 * 
	 * @param entity
	 * @param isDeleteFile
	 */
	public final boolean deleteDownload(Downloadable entity, boolean isDeleteFile) {
		// 下载任务存在
		DownloadTask downloadinfo = getDownloadInfo(entity.getDownloadKey());

		boolean deleted = false;

		if (downloadinfo != null) {
			// Unfinished, unpaused downloads are stopped first so no worker keeps writing after
			// the record is removed.
			if (!DownloadStatus.isErrorStatus(downloadinfo.status) && !DownloadStatus.isPaused(downloadinfo.status)) {
				stopTask(downloadinfo);
				downloadinfo.status = 191;
				deleted = deleteTask(downloadinfo, isDeleteFile);
			} else {
				deleted = deleteTask(downloadinfo, isDeleteFile);
			}
		} else { // 任务不存在
			// With no stored record, only the final file is deleted, and only when requested.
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
		DownloadTask downloadinfo = findDownloadInfo(downloadEntity);
		boolean deleted = false;

		if (downloadinfo != null) {
			if (!DownloadStatus.isErrorStatus(downloadinfo.status) && !DownloadStatus.isPaused(downloadinfo.status)) {
				stopTask(downloadinfo);
				downloadinfo.status = 191;
				deleted = deleteTask(downloadinfo, false);
			} else {
				deleted = deleteTask(downloadinfo, false);
			}
		}

		return deleted;
	}

	public final boolean deleteTask(DownloadTask downloadinfo, boolean isDeleteFile) {
		// The task is looked up before the record is removed so its delete listeners can still be
		// told.
		DownloadWorker task = (DownloadWorker) this.dispatcher.findTask(downloadinfo.resNo);

		downloadinfo.status = 191;
		taskStore.updateDownload(downloadinfo);
		boolean deleted = taskStore.removeDownload(downloadinfo.resNo, isDeleteFile);
		if (deleted) {
			File tempfile = new File(downloadinfo.tempPath);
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
		// Cancels on a background task, so the pool lists may still hold tasks when this returns.
		CancelAllTask task = new CancelAllTask(this);
		task.execute(new Void[0]);
	}

	/**
	 * 重启所有下载
	 */
	public final void resumeDownloads(List<String> list, DownloadListener l) {

		if (EmptyUtils.isNotEmpty(list)) {

			for (String key : list) {
				DownloadTask downloadinfo = new DownloadTask(context, downloadStore);
				Download download = taskStore.getDownload(key);
				if (download != null) {
					download.copyToDownloadInfo(downloadinfo);
					List<RequestHeader> headers = AppComponents.dataManager.queryWhere(RequestHeader.class,
							"downloadid = ?", new String[] { key });

					if (headers != null) {
						for (RequestHeader head : headers) {
							downloadinfo.addHeader(head.getHeaderName(), head.getHeaderValue());
						}
					}
				}

				// Only entries in status 193 are resumed; keys with no stored record keep the
				// default status of a fresh info object.
				if (193 == downloadinfo.status)
					resumeTask(downloadinfo, l);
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
