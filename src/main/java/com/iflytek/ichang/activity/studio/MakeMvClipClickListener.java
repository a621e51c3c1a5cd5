/*
 * Click handler for clipping by lyric lines. A work with lyrics opens LyricsClipActivity with the
 * template's length in seconds. A work without lyrics asks the activity to request song details by
 * resNo, or shows a toast when resNo is blank.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.LyricsClipActivity;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class MakeMvClipClickListener implements View.OnClickListener {
	final MakeMvActivity activity;

	MakeMvClipClickListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (StringUtils.isAllWhitespace(activity.works.irc)) {
			// 作品不支持卡拉OK(没有歌词)
			if (StringUtils.isNotBlank(activity.works.resNo)) {
				activity.requestSongDetail(activity.works.resNo);
			} else {
				ToastUtil.showShortToast("该歌曲暂不支持按句裁剪");
			}
		} else {
			LyricsClipActivity.start(activity, activity.works, activity.template.getSeconds());
		}
	}

}
