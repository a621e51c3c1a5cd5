/*
 * Turns lyric download progress into RingtoneEditHandler messages. Status 600 sends 1, while
 * status 195 or a null task sends 3. Any other status is only logged.
 */
package com.iflytek.ichang.activity;

import android.util.Log;

import com.iflytek.ichang.download.service.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;

final class RingtoneLyricDownloadListener implements DownloadListener {
	RingtoneLyricDownloadListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	final RingtoneEditActivity activity;

	@Override
	public final void onDownloadChanged(DownloadTask url) {
		if(url == null) {
			activity.handler.sendEmptyMessage(3);
			return;
		}
		// When the screen is closing, the task gets control flag 2 and no message is sent.
		if (activity.isFinishing()) {
			url.setControlFlag(2);
			return;
		}
		if (url.status == 600) {
			activity.handler.sendEmptyMessage(1);	
		} else if (url.status == 195) {
			activity.handler.sendEmptyMessage(3);
		}
		Log.d(RingtoneEditActivity.TAG, "lyric download:" + Integer.toString(url.status));
	}

}
