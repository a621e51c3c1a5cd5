package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Toggles playback from the current isPlaying flag.
 */
final class LyricsPlayToggleListener implements android.view.View.OnClickListener {
	final LyricsClipActivity paramClipWorksActivity;

	LyricsPlayToggleListener(LyricsClipActivity paramClipWorksActivity) {
		this.paramClipWorksActivity = paramClipWorksActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.paramClipWorksActivity.isPlaying)
			 this.paramClipWorksActivity.pausePlayback();
		else
			 this.paramClipWorksActivity.resumePlayback();
	}
}
