package com.iflytek.ichang.service;

import com.iflytek.cache.DefaultFileCache;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListenerProxy implements IMediaPlayer.OnErrorListener {
	final PlaybackController owner;

	ErrorListenerProxy(PlaybackController controller) {
		this.owner = controller;
	}

	@Override
	public final boolean onError(IMediaPlayer player,
			int what, int extra) {
		// The forwarded listener's return value is ignored and false is always returned.
		if (((ListenerMediaPlayer) player).errorListener != null)
			((IMediaPlayer.OnErrorListener) ((ListenerMediaPlayer) player)
					.errorListener).onError(player, what, extra);
        // Deletes the cached copy of the current track so a possibly broken cache file is not
        // replayed; this happens before onCompletion(true).
        if (owner.currentInfo != null) {
            String oldUrl = owner.currentInfo.musicPath;
            String cachePath = DefaultFileCache.getCachePathForUrl(oldUrl);
            File file = new File(cachePath);
            if (file.exists()) {
                file.delete();
            }
        }
		owner.onCompletion(true);
		return false;
	}
}
