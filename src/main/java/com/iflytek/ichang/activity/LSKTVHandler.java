/*
 * Dispatches two message codes against one LSKTVActivity on the looper it was built with.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;

/**
 * Runs the song-list polling and the delayed unbind completion on the given looper.
 */
final class LSKTVHandler extends Handler {
	/**
	 * Strong reference. The activity's onDestroy removes all messages so that none reach it
	 * afterwards.
	 */
	final LSKTVActivity activity;

	LSKTVHandler(LSKTVActivity activity,
			Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes other than 1 and 2 are ignored.
		switch (msg.what) {
		case 1:
			// Stops the poll loop once the room has been unbound.
			if (!this.activity.hasUnbound)
				this.activity.loadSongList();
			break;
		case 2:
			// Message 2 finishes the unbind locally when it fires before the unbind response
			// arrives.
			this.activity.dismissDialog();
			ToastUtil.showToastOnMainThread("解绑成功");
			// Once both are cleared, createBoxRequest callers find no room and loadSongList
			// returns at once.
			IchangApplication.getInstance().codeResult = null;
			IchangApplication.getInstance().bindResult = null;
			this.activity.finish();
			break;
		}
	}
}
