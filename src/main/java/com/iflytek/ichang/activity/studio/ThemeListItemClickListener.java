package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ThemeInfo;

/**
 * Opens the song list for the tapped theme; the position must index the themes list.
 */
final class ThemeListItemClickListener implements AdapterView.OnItemClickListener {

	final ThemeListActivity activity;
	
	ThemeListItemClickListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeInfo ti = (ThemeInfo) this.activity.themes.get(position);
		ThemeSongListActivity.start(this.activity, this.activity.mode, ti);
	}
}
