package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 提供播放启动回调和停止回调
 */
public interface MediaPlayerCallback {
	/**
	 * 启动回调
	 *
	 * @param player 底层播放器
	 */
	void onPlayerStart(IjkMediaPlayer player);

	/**
	 * 停止回调
	 *
	 * @param player 底层播放器
	 */
	void onPlayerStop(IjkMediaPlayer player);
}
