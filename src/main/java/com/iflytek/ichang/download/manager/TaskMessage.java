/*
 * A bundle of final fields (a task, its DownloadTask and an Integer code) carried in Message.obj
 * to TaskHandler.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.download.service.DownloadTask;

final class TaskMessage {
	final ListenerAsyncTask task;
	final Integer what;
	final DownloadTask info;

	TaskMessage(ListenerAsyncTask task, DownloadTask info, Integer what) {
		this.task = task;
		this.what = what;
		this.info = info;
	}
}
