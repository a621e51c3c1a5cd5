/*
 * Close-button handler that releases the player before finishing, so playback does not outlive the
 * clip screen.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class LyricsCloseListener implements android.view.View.OnClickListener {
	final LyricsClipActivity activity;

	LyricsCloseListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.releasePlayer();
		this.activity.finish();
	}
}
