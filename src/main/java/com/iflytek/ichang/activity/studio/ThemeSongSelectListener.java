/*
 * Toggles a theme song in the application-wide selection. A selected song is removed if it is
 * stored there. An unselected song is added only if absent and fewer than 100 songs are stored.
 * The finish button is refreshed only when something changed, and the result tells the caller
 * whether to flip the item.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class ThemeSongSelectListener implements SongActionCallback {

	final ThemeSongListActivity activity;
	
	ThemeSongSelectListener(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean canToggle(Song song) {
		boolean toggleSuccess = false;
		if (song.isSelected) {
			// If the song is marked selected but not stored, nothing changes and false is
			// returned.
			if (IchangApplication.getInstance().containsSong(song.uuid)) {
				IchangApplication.getInstance().removeSong(song.uuid);
				toggleSuccess = true;
			}
		} else if (!IchangApplication.getInstance().containsSong(song.uuid)) {
			// Up to 99 stored songs allows one more, for example 99 becomes 100, and at 100 the
			// limit toast shows instead.
			if (IchangApplication.getInstance().getSongCount() <= 99) {
				IchangApplication.getInstance().addSong(song);
				toggleSuccess = true;
			} else {
				ToastUtil.showShortToast(R.string.reached_max_song_limit);
			}
		}
		if (toggleSuccess) {
			this.activity.updateFinishButton();
		}
		return toggleSuccess;
	}

	@Override
	public final void onItemClick(Song song) {
	}
	
	@Override
	public final boolean onChoose(Song song) {
		// Always returns false.
		return false;
	}
}
