/*
 * Per-run write state for one task. It resumes from the task's currentBytes, writes to path plus
 * ".temp" and keeps the final path separately.
 */
package com.iflytek.ichang.download.service;

import java.io.FileOutputStream;

final class DownloadWriter {

    public int retryCount = 0;
    public int errorCount = 0;
    public String etag;
    public long totalBytes = -1;
    public long startOffset = 0;
    public long bytesWritten = 0;
    public long lastBytes = 0;
    public boolean paused = false;
    public boolean canceled = false;

    public FileOutputStream output;
    public String tempPath;
    public String finalPath;
    public String fileName;

    public DownloadWriter(DownloadTask task) {
	this.totalBytes = task.totalBytes;
	this.startOffset = task.currentBytes;

	this.tempPath = task.path + ".temp";
	this.finalPath = task.path;

	// Falls back to the uri when the task has no file name.
	this.fileName = task.fileName != null ? task.fileName : task.uri;
    }

}
