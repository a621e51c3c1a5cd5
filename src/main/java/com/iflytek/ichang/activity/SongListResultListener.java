/*
 * Handles the song-list response for a bound room; the body's code field decides between dropping
 * the binding and refreshing the list. Code 1 replaces selectedSongs with the returned list, shows
 * either the list or the no-songs hint, and sends message 1 to the handler after 3 seconds. Codes
 * -1, 0 and 2 to 8, or a blank code, clear the binding, null the application's codeResult and
 * bindResult, and finish.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.SelectSong;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.List;

final class SongListResultListener implements HttpCallback {
	final LSKTVActivity activity;

	SongListResultListener(LSKTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Any other number, for example 9, matches no case, so nothing is shown and no message is
		// sent.
		if (StringUtils.isNotBlank(response.result.getBodyValue("code"))) {
			switch (Integer.parseInt(response.result.getBodyValue("code"))) {
			case -1:
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				ToastUtil.showToastOnMainThread("请求失败，请重新绑定包厢");
				this.activity.clearBinding();
				IchangApplication.getInstance().codeResult = null;
				IchangApplication.getInstance().bindResult = null;
				this.activity.finish();
				return;
			case 1:
				// The old list is cleared before new songs are added, so the adapter never mixes
				// stale entries with new ones.
				if (EmptyUtils.isNotEmpty(this.activity.selectedSongs))
					this.activity.selectedSongs.clear();
				List songs = response.result.getListBody("list",
						SelectSong.class);
				if (EmptyUtils.isNotEmpty(songs)) {
					this.activity.selectedSongs.addAll(songs);
					this.activity.songListView.setVisibility(View.VISIBLE);
					this.activity.pageLoader.setState(LoadStatus.hint);
					this.activity.hintView.showState(HintType.GONE);
				} else {
					this.activity.songListView.setVisibility(View.GONE);
					this.activity.pageLoader.setState(LoadStatus.hint);
					this.activity.hintView.showState(HintType.NO_SONGS);
				}
				this.activity.songAdapter.notifyDataSetChanged();
				this.activity.handler.sendEmptyMessageDelayed(1, 3000L);
			}
		} else {
			ToastUtil.showToastOnMainThread("请求失败，请重新绑定包厢");
			this.activity.clearBinding();
			IchangApplication.getInstance().codeResult = null;
			IchangApplication.getInstance().bindResult = null;
			this.activity.finish();
		}
	}
}
