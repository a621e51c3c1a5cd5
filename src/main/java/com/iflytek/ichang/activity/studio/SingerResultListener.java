/*
 * Applies a singer lookup to the current song: on success with a body, it copies the small and big
 * posters into singerHead and singerPoster and updates the stored song.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;

final class SingerResultListener implements ApiResultListener {
	final SongRecordActivity activity;

	SingerResultListener(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void result(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			Singer singer = response.result.getBody(Singer.class);
			if (singer != null) {
				this.activity.song.singerHead = singer.posterSmall;
				this.activity.song.singerPoster = singer.posterBig;
				// chorusUid -1 is filled from the chorus user when there is one; otherwise it
				// stays -1.
				if (this.activity.song.chorusUid == -1) {
					if (this.activity.song.cUser != null) {
						this.activity.song.chorusUid = this.activity.song.cUser.uid;
					}
				}
				AppComponents.dataManager.update(this.activity.song);
			}
		}
	}
}
