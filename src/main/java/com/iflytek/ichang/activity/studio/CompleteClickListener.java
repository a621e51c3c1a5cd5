/*
 * Handles the finish-recording button by checking that enough has been sung, then asking for
 * confirmation through a "finish_tip" dialog.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CompleteClickListener implements View.OnClickListener {
	final SongRecordActivity activity;

	CompleteClickListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "L001");
		// Challenges need a play position of at least 60000 ms, whatever the other checks would
		// say.
		if (this.activity.isChallenge && this.activity.playPosition < 60000L) {
			ToastUtil.showLongToast("演唱60秒以上才可参与挑战哦~");
		} else if (this.activity.playPosition < 2000 || (this.activity.startTime != -1 && this.activity.playPosition - ((long) this.activity.startTime) < 2000)) {
			ToastUtil.showShortToast("录制有点短哦!");
		} else if (this.activity.recorder == null || this.activity.recorder.getPosition() >= 2000) {
			this.activity.showDialog(null, "当前歌曲还没有结束，确认要完成录制吗？", new String[]{"取消", "确定"}, true, "finish_tip");
		} else {
			ToastUtil.showShortToast("录制有点短哦!");
		}
	}
}
