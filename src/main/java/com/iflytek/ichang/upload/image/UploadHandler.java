/*
 * Takes upload events that ImageUploadManager posts from the upload thread and replays them to
 * each registered listener on the handler's own thread. After a success it also starts
 * DeleteImageTask for that task.
 */
package com.iflytek.ichang.upload.image;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

final class UploadHandler extends Handler {
	/** 上传开始 */
	private static final int MSG_START_UPLOAD = 0;
	/** 上传成功 */
	private static final int MSG_UPLOAD_SUCCESS = 1;
	/** 上传错误 */
	private static final int MSG_UPLOAD_ERROR = 2;
	final ImageUploadManager owner;

	UploadHandler(ImageUploadManager ownerManager) {
		super();
		this.owner = ownerManager;
	}

	/**
	 * Codes 0, 1 and 2 match the literals the manager puts in msg.what; other codes are ignored.
	 */
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_START_UPLOAD:
			// CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove
			// listeners during its callback.
			for (UploadListener listener : owner.listeners) {
				if (listener != null) {
					listener.onUploadStart((String) msg.obj);
				}
			}
			break;

		case MSG_UPLOAD_SUCCESS:
			UploadTask task = (UploadTask) msg.obj;
			for (UploadListener listener : owner.listeners) {
				if (listener != null) {
					listener.onUploadSuccess(task);
				}
			}

			// Listeners see the success before the task is dropped from the list.
			new DeleteImageTask(owner).execute(new String[] { task.uploadId });
			break;

		case MSG_UPLOAD_ERROR:
			for (UploadListener listener : owner.listeners) {
				if (listener != null) {
					listener.onUploadError((String) msg.obj);
				}
			}
			break;

		default:
			break;
		}
	}
}
