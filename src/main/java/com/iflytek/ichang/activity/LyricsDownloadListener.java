/*
 * When a download task reaches status 600 and the activity is not finishing, posts message 1 so
 * LyricsMessageHandler loads the lyrics file.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;

final class LyricsDownloadListener implements DownloadListener {
	final LyricsClipActivity activity;

	LyricsDownloadListener(LyricsClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(DownloadTask task) {
		if (!this.activity.isFinishing()&&(task.status == 600))
			activity.handler.sendEmptyMessage(1);
	}
}
