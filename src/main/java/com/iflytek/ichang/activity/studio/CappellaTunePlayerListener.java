/*
 * Updates the tune screen from player events. When the player is ready it starts playback, records
 * the duration, resets the labels, sets the seek bar maximum and restores the last effect. During
 * playback it moves the label and bar. When playback completes it resets them to zero, and on an
 * error or on completion it drops the player reference.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class CappellaTunePlayerListener implements PlayerListener {

	final CappellaTuneActivity activity;
	
	CappellaTunePlayerListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(AudioPlayer player) {
		player.resume();
		// recordDuration and the seek bar maximum both use the same player duration, so bar
		// progress and player positions share units.
		this.activity.recordDuration = player.getDuration();
		this.activity.subtitleText.setText(StringUtils.formatDuration(0));
		this.activity.titleText.setText("/" + StringUtils.formatDuration(player.getDuration()));
		this.activity.progressSeekBar.setMax(player.getDuration());
		this.activity.updatePlayButton(true);
		this.activity.restoreLastEffect();
	}

	@Override
	public final void onProgress(int curPostion, int completed) {
		// Positions beyond the completed amount are ignored, for example 5000 with completed 4000
		// changes nothing.
		if (curPostion <= completed) {
			this.activity.subtitleText.setText(StringUtils.formatDuration(curPostion));
			// seeking is set by CappellaTuneProgressListener while the user drags, so playback
			// does not fight the finger.
			if (!this.activity.seeking) {
				this.activity.progressSeekBar.setProgress(curPostion);
			}
		}
	}

	@Override
	public final void onError() {
		// Clearing player makes other handlers, such as the seek listener and the dialog listener,
		// skip it.
		this.activity.player = null;
		ToastUtil.showShortToast("音频文件异常!");
	}

	@Override
	public final void onComplete() {
		this.activity.player = null;
		this.activity.updatePlayButton(false);
		this.activity.progressSeekBar.setProgress(0);
		this.activity.subtitleText.setText(StringUtils.formatDuration(0));
	}
}
