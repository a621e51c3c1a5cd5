/*
 * A Throwable that carries the DownloadWorker it concerns, with no message or cause.
 */
package com.iflytek.ichang.download.manager;

final class TaskException extends Throwable {
	final DownloadWorker task;

	TaskException(DownloadWorker task) {
		super();
		this.task = task;
	}
}
