/*
 * Forwards mixing callbacks onto activity.handler so the UI work runs on the handler's thread.
 * Progress becomes what=1 with arg1, an error becomes empty message 0, and finishing posts a
 * CappellaTuneDismissRunnable.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Message;

import com.iflytek.ichang.karaoke.ProgressCallback;

final class CappellaTuneMixListener implements ProgressCallback {

	final CappellaTuneActivity activity;
	
	CappellaTuneMixListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(int progress) {
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		this.activity.handler.sendMessage(msg);
	}

	@Override
	public final void onFinished() {
		this.activity.handler.post(new CappellaTuneDismissRunnable(this));
	}

	@Override
	public final void onError() {
		this.activity.handler.sendEmptyMessage(0);
	}
}
