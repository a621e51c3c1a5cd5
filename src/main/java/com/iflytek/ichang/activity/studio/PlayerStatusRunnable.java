/*
 * Turns a session error status into UI action; it is posted to the UI thread by
 * PlayerEventListener.onError.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.ToastUtil;

final class PlayerStatusRunnable implements Runnable {
	final int status;
	final PlayerEventListener listener;

	PlayerStatusRunnable(PlayerEventListener listener, int status) {
		this.listener = listener;
		this.status = status;
	}

	@Override
	public final void run() {
		// Statuses 0 and 2 show a song resource error and close the activity, status 1 queues
		// message 6, and any other status shows a recording failure and closes the activity.
		if (this.status == 2) {
			ToastUtil.showToast(this.listener.activity, "歌曲资源错误", 0);
			this.listener.activity.finish();
		} else if (this.status == 0) {
			ToastUtil.showToast(this.listener.activity, "歌曲资源错误", 0);
			this.listener.activity.finish();
		} else if (this.status == 1) {
			// hasReported keeps repeated status-1 errors from queuing message 6 again until
			// ExitDialogCallback clears the flag.
			if (!this.listener.activity.hasReported) {
				this.listener.activity.hasReported = true;
				this.listener.activity.timerHandler.obtainMessage(6).sendToTarget();
			}
		} else {
			ToastUtil.showToast(this.listener.activity, "录制失败", 0);
			this.listener.activity.finish();
		}
	}
}
