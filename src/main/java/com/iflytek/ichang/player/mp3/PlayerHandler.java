/*
 * Runs on the given looper and dispatches codes 99990 to 99994 from PlayerEventForwarder to
 * playbackListener, skipping each when no listener is set; other codes are ignored.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {
	final Mp3Player player;

	PlayerHandler(Mp3Player player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99990:
			if (this.player.playbackListener != null)
				this.player.playbackListener.onPrepared(player);
			break;
		case 99991:
			if (this.player.playbackListener != null) {
				PlayerListener listener = this.player.playbackListener;
				// A pending seekTarget, meaning anything other than -1, is reported in place of
				// currentPosition.
				int time = this.player.seekTarget != -1 ? this.player.seekTarget : this.player.currentPosition;
				listener.onProgress(time);
			}
			break;
		case 99992:
			if (this.player.playbackListener != null)
				this.player.playbackListener.onError(msg.obj.toString());
			break;
		case 99993:
			if (this.player.playbackListener != null)
				this.player.playbackListener.onEnd();
			break;
		case 99994:
			if (this.player.playbackListener != null)
				this.player.playbackListener.onBuffering(msg.arg1);
			break;
		}
	}
}
