/*
 * Applies the theme detail response to the song-list screen. On success it stores the poster, name
 * and description in themeInfo. It sets the title when the name is present, loads the poster
 * through ImageLoader when present, and shows the description. The song load follows whether the
 * request succeeded or not.
 */
package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

final class ThemeDetailCallback implements FirstResultCallback {

	final ThemeSongListActivity activity;
	
	ThemeDetailCallback(final ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			// The values are stored even when missing, so themeInfo fields can become null here.
			this.activity.themeInfo.poster = response.result.getBodyValue("posterBig");
			this.activity.themeInfo.name = response.result.getBodyValue("name");
			this.activity.themeInfo.desc = response.result.getBodyValue("desc");
			if (this.activity.themeInfo.name != null) {
				this.activity.setTitleText(this.activity.themeInfo.name);
			}
			if (this.activity.themeInfo.poster != null) {
				ImageLoader.getInstance().displayImage(this.activity.themeInfo.poster, this.activity.posterView, this.activity.imageOptions);
			}
			this.activity.descText.setText("" + this.activity.themeInfo.desc);
		}
		// loadSongs(true) runs on failure too, so the song list still loads without theme details.
		this.activity.loadSongs(true);
	}
}
