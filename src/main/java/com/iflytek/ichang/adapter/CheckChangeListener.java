/*
 * Reacts to a search row's checkbox. Checking a song that is not yet marked starts a request
 * through the adapter; unchecking re-enables the box, restores its label and clears the song's
 * mark.
 */
package com.iflytek.ichang.adapter;

import android.widget.CompoundButton;

import com.iflytek.ichang.domain.KTVSongInfo;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SearchedKtvSongAdapter adapter;

	final KTVSongInfo songInfo;

	final UserViewHolderCheck holder;

	CheckChangeListener(SearchedKtvSongAdapter aAdapter, KTVSongInfo song,
			UserViewHolderCheck holder) {
		adapter = aAdapter;
		songInfo = song;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// A song that is already marked is skipped, so when getView re-checks a marked row no
			// second request is sent.
			if (!songInfo.isChecked()) {
				adapter.requestSong(songInfo);
			}
		} else {
			holder.checkBox.setEnabled(true);
			holder.checkBox.setText("点歌");
			songInfo.setChecked(false);
		}
	}
}
