/*
 * Asks for confirmation before singing again and passes the answer to RestartDialogCallback.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class RestartClickListener implements View.OnClickListener {
	final SongRecordActivity activity;

	RestartClickListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "L004");
		// Without a song or recorder, only the first analytics event is logged and no dialog
		// appears.
		if (this.activity.song != null && this.activity.recorder != null) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ009");
			DialogHelper.showMessageDialog(null, "当前录制还未结束，确定要重新演唱吗？", new String[]{"取消", "确认"}, new RestartDialogCallback(this), true, true, null);
		}
	}
}
