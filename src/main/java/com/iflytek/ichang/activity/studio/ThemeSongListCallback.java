/*
 * Merges one page of a theme's songs into the screen. The first page replaces the list and later
 * pages append. Selected songs are marked before they are added. The adapter and footer are
 * refreshed whatever the result.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;
import android.view.View;

final class ThemeSongListCallback implements FirstResultCallback {

	final ThemeSongListActivity activity;
	
	ThemeSongListCallback(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		this.activity.loadingView.setVisibility(View.GONE);
		if (response.result.isSuccess()) {
			// Only page 1 clears, so later pages add to what is already shown.
			if (this.activity.page == 1) {
				this.activity.songs.clear();
			}
			List listBody = response.result.getListBody(Song.class);
			if (listBody != null) {
				ThemeSongListActivity.markSelectedSongs(listBody);
				this.activity.songs.addAll(listBody);
			}
			// Only network results advance the page, so a cached first page is followed by a fresh
			// load of the same page.
			if (!response.fromCache) {
				this.activity.page++;
			}
		} else if (response.result.isNotData()) {
			// A no-data reply sets page to -1, which the footer receives as the page value.
			this.activity.page = -1;
		}
		this.activity.adapter.notifyDataSetChanged();
		// The first argument is false only for a no-data reply.
		this.activity.footerHelper.onDataLoaded(response.result.isNotData() ? false : true, this.activity.page, this.activity.songs.size(), null);
	}
}
