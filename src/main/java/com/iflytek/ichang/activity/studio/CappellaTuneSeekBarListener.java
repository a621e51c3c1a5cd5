/*
 * Handles release of the accompaniment seek bar. It logs an analytics event and passes the final
 * progress on as accRate. Changes while dragging do nothing, so the level only changes when the
 * bar is released.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CappellaTuneSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final CappellaTuneActivity activity;
	
	CappellaTuneSeekBarListener(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ017");
		// Stored in recordInfo; saveMixParams applies the levels to playback and saves them.
		this.activity.recordInfo.accRate = seekBar.getProgress();
		this.activity.recorder.saveMixParams();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
