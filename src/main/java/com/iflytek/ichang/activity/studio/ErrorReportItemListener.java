/*
 * Maps a position in the error-report list to a report type string and submits it through
 * SongRecordActivity.submitReport.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

final class ErrorReportItemListener implements ItemClickCallback {
	final SongRecordActivity activity;

	ErrorReportItemListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClickItem(View view, int selectIndex, Object arg) {
		// Positions 0 to 3 must line up with the order of the list shown to the user; any other
		// position submits nothing.
		switch (selectIndex) {
			case 0:
				SongRecordActivity.submitReport(this.activity, "sound_recording_fail");
				return;
			case 1:
				SongRecordActivity.submitReport(this.activity, "noise");
				return;
			case 2:
				SongRecordActivity.submitReport(this.activity, "irc");
				return;
			case 3:
				SongRecordActivity.submitReport(this.activity, "music_poor_quality");
				return;
			default:
				return;
		}
	}
}
