package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListenerProxy implements IMediaPlayer.OnCompletionListener {
	final PlaybackController owner;

	CompletionListenerProxy(PlaybackController controller) {
		this.owner = controller;
	}

	@Override
	public final void onCompletion(IMediaPlayer player) {
		// The forwarded listener runs first; onCompletion(false) then stops playback whether or not
		// one was set.
		if (((ListenerMediaPlayer) player).completionListener != null)
			((IMediaPlayer.OnCompletionListener)
							((ListenerMediaPlayer) player).completionListener)
					.onCompletion(player);
		owner.onCompletion(false);
	}
}
