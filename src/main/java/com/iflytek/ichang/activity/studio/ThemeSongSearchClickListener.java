/*
 * On click, opens the artist-and-song search screen with the song list's mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeSongSearchClickListener implements View.OnClickListener {

	final ThemeSongListActivity activity;
	
	ThemeSongSearchClickListener(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchArtistAndSongActivity.start(this.activity, this.activity.mode);
	}
}
