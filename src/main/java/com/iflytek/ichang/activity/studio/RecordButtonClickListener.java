/*
 * Handles taps on the avatar and on the skip panel, both of which hide the intro-skip panel. A
 * skip-panel tap also runs ToggleRecordTask in the background.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class RecordButtonClickListener implements View.OnClickListener {
	final SongRecordActivity activity;
	/**
	 * Time of the last accepted tap; any tap within 1200 ms of it is dropped, for both views.
	 */
	long lastClickTime;

	RecordButtonClickListener(SongRecordActivity activity) {
		this.activity = activity;
		this.lastClickTime = 0;
	}

	@Override
	public final void onClick(View v) {
		if (System.currentTimeMillis() - this.lastClickTime > 1200) {
			this.lastClickTime = System.currentTimeMillis();
			if (v == this.activity.avatarImage) {
				SongRecordActivity.showIntroSkipPanel(this.activity, false);
			} else if (v == this.activity.skipPanel) {
				// The panel's tag must hold a Boolean: true seeks to the end and false skips the
				// intro. Here it only chooses which analytics event is logged.
				boolean playToEnd = ((Boolean) this.activity.skipPanel.getTag()).booleanValue();
				if (playToEnd) {
					SongRecordActivity.showIntroSkipPanel(this.activity, false);
					MobclickAgent.onEvent(IchangApplication.getInstance(), "LZTY_001");
				} else {
					SongRecordActivity.showIntroSkipPanel(this.activity, false);
					MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ003");
				}
				// The seek runs in ToggleRecordTask so recorder calls stay off the click handler.
				new ToggleRecordTask(this, playToEnd).execute(new Void[0]);
			}
		}
	}
}
