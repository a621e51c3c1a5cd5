/*
 * On click, reloads the theme lists without touching page, unlike the retry and refresh listeners,
 * which reset it to 1.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeListBackClickListener implements View.OnClickListener {

	final ThemeListActivity activity;
	
	ThemeListBackClickListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.loadSongLists();
	}
}
