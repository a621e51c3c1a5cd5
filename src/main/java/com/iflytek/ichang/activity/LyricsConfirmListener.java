/*
 * Confirm-button handler that returns the chosen clip start position to the caller as the
 * "startTime" extra with RESULT_OK. It then releases the player and finishes.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.view.View;
import android.app.Activity;

final class LyricsConfirmListener implements android.view.View.OnClickListener {
	final LyricsClipActivity activity;

	LyricsConfirmListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("startTime", activity.startPosition);
		this.activity.setResult(Activity.RESULT_OK, intent);
		activity.releasePlayer();
		this.activity.finish();
	}
}
