/*
 * Delivers TaskMessages on the given Looper. Code 1 makes the worker report an error, and other
 * codes are ignored. When the message or its task is missing, or the task is cancelled, the
 * handler only logs.
 */
package com.iflytek.ichang.download.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class TaskHandler extends Handler {
	public TaskHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		TaskMessage message = (TaskMessage) msg.obj;
		if (message != null && (message.task != null) && !message.task.isCancelled()) {

			switch (msg.what) {
			case 1:
				((DownloadWorker) message.task).notifyError(message.info, message.what);
				break;
			default:
				break;
			}
		} else {
			Log.i(DownloadWorker.TAG, "The asyncTask is not valid or cancelled!");
		}
	}
}
