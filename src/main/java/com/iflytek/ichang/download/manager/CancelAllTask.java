/*
 * Hands the dispatcher's cancelAll to an IChangAsyncTask, so it runs in doInBackground instead of
 * in the code that calls it, and returns no result.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class CancelAllTask extends IChangAsyncTask {
	final DownloadManager manager;

	CancelAllTask(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		this.manager.dispatcher.cancelAll();

		return null;
	}

}
