/*
 * Exit handler for CappellaActivity that decides what to do from the start button's current label.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class FinishClickListener implements View.OnClickListener {
	final CappellaActivity activity;

	FinishClickListener(CappellaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The label "完成" means a recording is under way, so exit is confirmed through a "back_tip"
		// dialog; any other label exits at once.
		if ("完成".equals(this.activity.startButton.getText().toString())) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
			this.activity.showDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
		} else {
			this.activity.finish();
		}
	}
}
