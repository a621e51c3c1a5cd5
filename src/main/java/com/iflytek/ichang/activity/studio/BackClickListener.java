/*
 * Handles the back button while recording. After logging an analytics event, a challenge recording
 * goes through the activity's challenge tip, and any other recording shows a two-button
 * exit-confirmation dialog tagged "back_tip".
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class BackClickListener implements View.OnClickListener {
	final SongRecordActivity activity;

	BackClickListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
		if (this.activity.isChallenge) {
			SongRecordActivity.openChallengeTip(this.activity, this.activity.getApplicationContext());
		} else {
			this.activity.showDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
		}
	}
}
