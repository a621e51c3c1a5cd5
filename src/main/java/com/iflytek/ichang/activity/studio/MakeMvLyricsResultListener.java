/*
 * Handles the song-detail reply requested for a work with no lyrics. On success it copies the irc
 * and poster body values onto the work. If the lyrics are still blank, it shows a toast. Otherwise
 * it opens LyricsClipActivity with the template's length in seconds, as MakeMvClipClickListener
 * does for a work that already has lyrics. A failed result does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.LyricsClipActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.MvPlayerView;

final class MakeMvLyricsResultListener implements HttpCallback {
	final MakeMvActivity activity;

	MakeMvLyricsResultListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse result) {
		// result.result is used without a null check, and error is not looked at.
		if (result.result.isSuccess()) {
			activity.works.irc = result.result.getBodyValue("irc");
			activity.works.singerPoster = result.result.getBodyValue("poster");
			if (StringUtils.isAllWhitespace(activity.works.irc)) { // 作品不支持卡拉OK(没有歌词)
				ToastUtil.showShortToast("该歌曲暂不支持按句裁剪");
			} else {
				// 跳转到裁剪
				if (activity.previewPlayer != null) {
				    MvPlayerView view = activity.previewPlayer;
				    MvPlayerView.noOp();
				}
				LyricsClipActivity.start(activity, activity.works, activity.template.getSeconds());
			}
		}
	}

}
