/*
 * When controls are allowed and this is not a challenge, opens a two-item menu for crop-singing or
 * error feedback, handled by CropItemListener. Otherwise it goes straight to failure reporting.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.StringUtils;

final class CropClickListener implements View.OnClickListener {
	final SongRecordActivity activity;

	CropClickListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens without a song that has a non-blank uuid.
		if (this.activity.song != null && !StringUtils.isBlank(this.activity.song.uuid)) {
			if (this.activity.canShowControls && !this.activity.isChallenge) {
				DialogUtils.showListDialog(new String[]{"裁剪片段演唱", "纠错反馈"}, "取消", new CropItemListener(this), null);
			} else {
				this.activity.reportFailure();
			}
		}
	}
}
