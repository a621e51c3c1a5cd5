/*
 * Lazily builds one DownloadTaskManager per process, using double-checked locking, and hands it
 * out as a DownloadServiceBase.
 */
package com.iflytek.ichang.download;

import com.iflytek.ichang.download.service.DownloadServiceBase;

public class DownloadManager {
	private static DownloadManager instance = null;
	private DownloadServiceBase taskService = null;

	private DownloadManager() {
		// Building the manager runs its startup status update, folder deletion and cleanup thread,
		// so the first getInstance call does that work.
		taskService = new DownloadTaskManager();
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public final DownloadServiceBase getTaskService() {
		return this.taskService;
	}

}
