/*
 * On click, opens the song selection screen through KTVRoomSongEditActivity.launchSelectSongs,
 * passing this song-list activity.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class ThemeSongEditClickListener implements View.OnClickListener {

	final ThemeSongListActivity activity;
	
	ThemeSongEditClickListener(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		KTVRoomSongEditActivity.launchSelectSongs(this.activity);
	}
}
