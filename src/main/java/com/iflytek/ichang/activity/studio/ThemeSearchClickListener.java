/*
 * On click, opens the artist-and-song search screen, passing the theme list's current mode on.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeSearchClickListener implements View.OnClickListener {

	final ThemeListActivity activity;
	
	ThemeSearchClickListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchArtistAndSongActivity.start(this.activity, this.activity.mode);
	}
}
