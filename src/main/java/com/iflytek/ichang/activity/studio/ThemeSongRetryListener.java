/*
 * Retry from the footer or empty view reloads theme songs with loadSongs(false).
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class ThemeSongRetryListener implements ActionListener {

	final ThemeSongListActivity activity;
	
	ThemeSongRetryListener(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.loadSongs(false);
	}
}
