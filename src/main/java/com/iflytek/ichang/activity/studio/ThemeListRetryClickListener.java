/*
 * Retry on click resets paging to page 1, then reloads the theme lists.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeListRetryClickListener implements View.OnClickListener {

	final ThemeListActivity activity;
	
	ThemeListRetryClickListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.page = 1;
		this.activity.loadSongLists();
	}
}
