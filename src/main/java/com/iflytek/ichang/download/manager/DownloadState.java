/*
 * Holds per-download state seeded from a DownloadTask. The sizes, paths and file name are copied
 * from the task, while the retry count, error code, offset, timestamp, stream and flags start at
 * their defaults.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.download.service.DownloadTask;

import java.io.FileOutputStream;

final class DownloadState {
	public int retryCount = 0; // 重试次数
	public int errorCode = 0; // 错误码

	public String fileName = null; // 文件名

	public long totalBytes = -1; // 总大小
	public long downloadedBytes = 0; // 已下载大小 tempPath's length
	public long resumeOffset = 0; // 断点位置
	public long lastUpdateTime = 0;
	public String tempPath; // 临时路径
	public String finalPath; // 最终路径

	public FileOutputStream outputStream;
	public String url;

	// State
	public boolean paused = false;
	public boolean cancelled = false;
	public boolean finished = false;
	public boolean receivedData = false; // 本次已收到数据

	public DownloadState(DownloadTask downloadTask) {

		// The total and downloaded byte counts are copied as they are, so a task that has no known
		// size carries its own value through unchanged.
		this.totalBytes=downloadTask.totalBytes;
		this.downloadedBytes=downloadTask.currentBytes;
		this.tempPath =downloadTask.tempPath;
		this.finalPath =downloadTask.path;

		// When the task has no fileName, its uri string is used as the name.
		if (downloadTask.fileName != null) {
			this.fileName =downloadTask.fileName;
		}else{
			this.fileName =downloadTask.uri;
		}

	}


}
