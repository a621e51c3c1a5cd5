/*
 * Message handler for the lyrics clip screen. Message 1 loads the file at lyricsPath. Message 2
 * dismisses the dialog, shows the hint, schedules its slide animation after 500 ms and prepares
 * the player. Other message codes are ignored.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

final class LyricsMessageHandler extends Handler {
	final LyricsClipActivity activity;

	LyricsMessageHandler(LyricsClipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadLyrics(new File(activity.lyricsPath));
			break;
		case 2:
			activity.dismissDialog();
			activity.hintText.setVisibility(View.VISIBLE);
			activity.hintText.postDelayed(new LyricsShowRunnable(this), 500L);
			activity.preparePlayer();
			break;
		}
	}
}
