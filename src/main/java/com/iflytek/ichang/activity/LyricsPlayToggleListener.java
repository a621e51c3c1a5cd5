/*
 * Play-button handler that pauses playback while the activity's isPlaying flag is set and resumes
 * it otherwise.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class LyricsPlayToggleListener implements android.view.View.OnClickListener {
	final LyricsClipActivity activity;

	LyricsPlayToggleListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.isPlaying)
			 this.activity.pausePlayback();
		else
			 this.activity.resumePlayback();
	}
}
