/*
 * Refreshes the lyrics adapter when a message whose what is 1 arrives; every other message is
 * ignored.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

final class LyricsHandler extends Handler {
	final ShowClipViewLyrics lyrics;

	LyricsHandler(ShowClipViewLyrics lyrics) {
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// messages are handled on that thread.
		super();
		this.lyrics = lyrics;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.lyrics.adapter.notifyDataSetChanged();
			break;
		}
	}
}
