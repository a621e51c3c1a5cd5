/*
 * Handles one service start intent by reading its RES_NO extra. It does nothing unless that value
 * is non-empty and the service has an observer. A task that is already running or waiting is
 * reused through finishDownload. Otherwise a new task is created with the observer as listener,
 * filled in by the observer, then started.
 */
package com.iflytek.ichang.download.service;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class IntentHandlerTask extends IChangAsyncTask {
    final DownloadService service;

    IntentHandlerTask(DownloadService service) {
	this.service = service;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
	Intent[] intents = (Intent[]) params;
	if (intents != null && intents.length > 0 && intents[0] != null) {
	    String resNo = intents[0].getStringExtra("RES_NO");
	    if (!TextUtils.isEmpty(resNo) && this.service.observer != null) {
		// The running map is checked before the waiting map, so the task actually in progress is
		// reused.
		if (DownloadManager.getInstance().isDownloading(resNo)) {
		    DownloadTask task = DownloadManager.getInstance().getDownloading(resNo);
		    this.service.finishDownload(resNo, task);
		} else if (DownloadManager.getInstance().isPending(resNo)) {
		    DownloadTask task = DownloadManager.getInstance().getPending(resNo);
		    this.service.finishDownload(resNo, task);
		} else {
		    DownloadTask task = new DownloadTask(this.service, this.service.provider, this.service.observer);
		    if (this.service.observer != null) {
			this.service.observer.handleDownload(resNo, task);
		    }

		    task.start();
		}
	    }
	}
	return null;
    }
}
