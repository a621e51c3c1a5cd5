/*
 * Handles the AudioTrack's periodic callback, which DecodeTask sets to every 20 ms of frames.
 * While playing, it adds 20 ms to the position, or pins it to a pending seek target. It reports
 * progress at most once per 60 ms, calling the listener directly on the main looper and posting
 * message 1 otherwise.
 */
package com.iflytek.ichang.player.playback;

import android.media.AudioTrack;
import android.os.Looper;
import android.os.Message;

/**
 * 主界面进度条滚动间隔监听
 * 
 *
 */
final class PositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final AudioPlayer player;

	PositionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onMarkerReached(AudioTrack track) {

	}

	@Override
	public final void onPeriodicNotification(AudioTrack track) {
		// 更新主界面进度条
		if (player.state == PlayerState.playing) {
			if (player.seekTo != -1) {
				player.position = player.seekTo;
			} else {
				player.position += 20;
			}
			if ((System.currentTimeMillis() - player.lastNotifyTime) >= 60) {
				player.lastNotifyTime = System.currentTimeMillis();
				if (Looper.myLooper() == Looper.getMainLooper()) {
					if (player.listener != null) {
						player.listener.onProgress(player.seekTo != -1 ? player.seekTo : player.position, player.getDuration());
					}
				} else {
					Message msg = player.handler.obtainMessage();
					msg.what = 1;
					player.handler.sendMessage(msg);
				}
			}
		}
	}
}
