/*
 * Retry from the empty view reloads the theme lists and keeps the current page value.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class ThemeListEmptyRetryListener implements ActionListener {

	final ThemeListActivity activity;
	
	ThemeListEmptyRetryListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.loadSongLists();
	}
}
