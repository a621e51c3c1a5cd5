/*
 * Handles the tune activity's mixing messages on its thread. Message 0 closes the progress dialog
 * and shows a retry toast. Message 1 carries the progress in arg1. All other codes are ignored,
 * and these codes match what CappellaTuneMixListener sends.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtil;

final class CappellaTuneMixHandler extends Handler {

	final CappellaTuneActivity activity;
	
	CappellaTuneMixHandler(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int progress;
		switch (msg.what) {
			case 0:
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				ToastUtil.showToast(this.activity.context, "合成失败，请重试", 0);
				return;
			case 1:
				progress = msg.arg1;
				// Progress is applied only while the dialog exists and is showing, so updates that
				// arrive after it is dismissed are dropped.
				if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
					this.activity.progressDialog.setProgress(progress);
					return;
				}
				return;
			default:
				return;
		}
	}
}
