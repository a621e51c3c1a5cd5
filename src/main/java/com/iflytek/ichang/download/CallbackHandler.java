/*
 * Receives the 0x00, 0x01 and 0x02 codes that DownloadTaskManager posts to the main looper, and
 * walks the owner's listener list for each one. The tick case also records the time of delivery,
 * and the completed and removed cases log any null entry in the list.
 */
package com.iflytek.ichang.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.LogUtils;

final class CallbackHandler extends Handler {
	final DownloadTaskManager owner;

	public CallbackHandler(DownloadTaskManager owner , Looper looper) {
		super(looper);
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x00://tickMessage:
			// onDownloadChanged compares this time against its 20 ms throttle, so ticks are spaced
			// from when they are delivered, not from when they are posted.
			owner.lastTickTime = System.currentTimeMillis();
			for (DownloadListener listener : owner.listeners) {
				// DownloadListener declares no callbacks
			}
			break;
		case 0x01://completedMessage:
			for (DownloadListener listener : owner.listeners) {
				if (listener != null) {
					// DownloadListener declares no callbacks
				} else {
					LogUtils.logError("download_log", "listener is null");
				}
			}
			break;
		case 0x02://removedMessage:
			for (DownloadListener listener : owner.listeners) {
				if (listener != null) {
					// DownloadListener declares no callbacks
				} else {
					LogUtils.logError("download_log", "listener is null");
				}
			}
			break;
		default:
		
		}
	}
}
