/*
 * Turns a session error code into UI on the main thread. Codes 0 and 2 show a song-resource error
 * toast and finish the activity. Code 1 asks the handler for message 5, and every other code shows
 * a recording-failure toast and finishes.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.ToastUtil;

final class CappellaRecordResultRunnable implements Runnable {

	final int code;
	
	final CappellaRecordListener recordListener;
	
	CappellaRecordResultRunnable(final CappellaRecordListener recordListener, int code) {
		this.recordListener = recordListener;
		this.code = code;
	}

	@Override
	public final void run() {
		if (this.code == 2) {
			ToastUtil.showToast(this.recordListener.activity, "歌曲资源错误", 0);
			this.recordListener.activity.finish();
		} else if (this.code == 0) {
			ToastUtil.showToast(this.recordListener.activity, "歌曲资源错误", 0);
			this.recordListener.activity.finish();
		} else if (this.code == 1) {
			// pendingDone makes code 1 send message 5 only once, even if the session reports it
			// repeatedly.
			if (!this.recordListener.activity.pendingDone) {
				this.recordListener.activity.pendingDone = true;
				this.recordListener.activity.handler.obtainMessage(5).sendToTarget();
			}
		} else {
			ToastUtil.showToast(this.recordListener.activity, "录制失败", 0);
			this.recordListener.activity.finish();
		}
	}
}
