/*
 * Handles AudioTrack periodic notifications while the player is playing. Each one jumps
 * currentPosition to a pending seekTarget, or otherwise adds 20, then pushes progress to a
 * listener.
 */
package com.iflytek.ichang.player.mp3;

import android.media.AudioTrack;

final class PositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final Mp3Player player;

	PositionListener(Mp3Player player) {
		this.player = player;
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if (this.player.state == PlayerState.playing) {
			if (this.player.seekTarget != -1)
				this.player.currentPosition = this.player.seekTarget;
			else
				this.player.currentPosition += 20;
			// Nothing is reported when autoPlay is off; a finished player reports the seek target
			// in preference to the position.
			if (this.player.autoPlay)
				if (this.player.finished) {
					PlayerListener listener = this.player.playbackListener;
					int time = this.player.seekTarget != -1 ? this.player.seekTarget : this.player.currentPosition;
					if (listener != null)
						listener.onProgress(time);
				} else if ((this.player.autoPlay) && (this.player.playbackListener != null)) {
					PlayerListener listener = this.player.uiListener;
					int time = this.player.currentPosition;
					listener.onProgress(time);
				}
		}
	}

}
