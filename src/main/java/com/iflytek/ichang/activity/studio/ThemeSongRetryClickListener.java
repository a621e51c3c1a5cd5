/*
 * On click, retries the theme song load by calling loadSongs(false).
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeSongRetryClickListener implements View.OnClickListener {

	final ThemeSongListActivity activity;
	
	ThemeSongRetryClickListener(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.loadSongs(false);
	}
}
