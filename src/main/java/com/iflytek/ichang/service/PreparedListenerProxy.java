/*
 * Forwards the player's prepared event to any listener stored on the ListenerMediaPlayer, then
 * starts a timed analytics event.
 */
package com.iflytek.ichang.service;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListenerProxy implements IMediaPlayer.OnPreparedListener {
	final PlaybackController owner;

	PreparedListenerProxy(PlaybackController controller) {
		this.owner = controller;
	}

	@Override
	public final void onPrepared(IMediaPlayer player) {
		// The cast requires the player to be a ListenerMediaPlayer; any other player throws
		// ClassCastException.
		if (((ListenerMediaPlayer) player).preparedListener != null)
			((ListenerMediaPlayer) player).preparedListener
					.onPrepared(player);
        MobclickAgent.onEventBegin(IchangApplication.getAppContext(), "QJTJ0070");
	}
}
