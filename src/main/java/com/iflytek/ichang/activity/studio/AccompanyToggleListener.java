/*
 * Toggles the accompaniment during song recording by switching the recorder's stereo channel
 * between Left and Right. The accompany button's selected state and the
 * "last_song_record_accompany" preference are updated to match. Right counts as on and Left as
 * off.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.player.mp3.StereoChannel;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

final class AccompanyToggleListener implements View.OnClickListener {
	final SongRecordActivity activity;

	AccompanyToggleListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "L003");
		if (this.activity.song != null && this.activity.recorder != null) {
			// A song source of "n" or an empty source blocks the toggle with a toast and leaves
			// the channel unchanged.
			if ("n".equals(this.activity.song.source) || EmptyUtils.isEmpty(this.activity.song.source)) {
				ToastUtil.showShortToast(R.string.no_weisheng);
				return;
			}
			StereoChannel channel = this.activity.recorder.getChannel();
			// Only Left and Right are swapped; any other channel value falls through with no
			// change and nothing saved.
			if (StereoChannel.Right == channel) {
				this.activity.recorder.setChannel(StereoChannel.Left);
				this.activity.accompanyButton.setSelected(false);
				PreferenceHelper.getInstance().putBoolean("last_song_record_accompany", false);
				return;
			} else if (StereoChannel.Left == channel) {
				this.activity.recorder.setChannel(StereoChannel.Right);
				this.activity.accompanyButton.setSelected(true);
				PreferenceHelper.getInstance().putBoolean("last_song_record_accompany", true);
			}
		}
	}
}
