package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.download.service.DownloadTask;

/** 下载异步任务监听器 */
public interface DownloadListener extends TaskListener<Integer, DownloadTask> {
	/**
	 * 开始新建下载任务回调
	 * @param task
	 */
	void onAdd(DownloadTask task);

	/**
	 * 停止任务回调
	 * @param task
	 */
	void onStop(DownloadTask task);

	/**
	 * 删除任务回调
	 * @param task
	 */
	void onDelete(DownloadTask task);
}
