package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.ThemeInfo;

/**
 * Opens the song list for the tapped theme; the list's header rows come before the themes.
 */
final class ThemeListItemClickListener implements AdapterView.OnItemClickListener {

	final ThemeListActivity activity;
	
	ThemeListItemClickListener(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeInfo ti = this.activity.themes.get(position - ((ListView) parent).getHeaderViewsCount());
		ThemeSongListActivity.start(this.activity, this.activity.mode, ti);
	}
}
