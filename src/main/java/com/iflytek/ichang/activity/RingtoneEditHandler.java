/*
 * Runs the edit screen's steps on the thread whose Looper it was created on. Message 1 loads the
 * file at ringtonePath as lyrics. Message 2 shows the tip and prepares playback, with the lyric
 * start and the tip animation each delayed 500 ms. Message 3 dismisses an open loading dialog,
 * toasts a download failure and closes the screen. Other codes are ignored.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtil;

import java.io.File;
import android.view.View;

final class RingtoneEditHandler extends Handler {
	RingtoneEditHandler(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	final RingtoneEditActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadLyrics(new File(activity.ringtonePath));
			break;
		case 2:
			postDelayed(new RingtoneEditPlayerStarter(this), 500L);
			activity.tipText.setVisibility(View.VISIBLE);
			activity.tipText.postDelayed(new RingtoneEditAnimationStarter(
					this), 500L);
			activity.preparePlayback();
			break;
		case 3:
			if (!activity.isFinishing() && activity.loadingDialog != null
					&& activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			ToastUtil.showShortToast("歌曲下载失败，请重试");
			activity.finish();
		}
	}
}
