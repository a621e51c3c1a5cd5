/*
 * Runs decode-thread events on the given looper. Code 0 calls onPrepared, 1 calls onProgress, 2
 * calls onError and 3 calls onComplete, while 4 and other codes do nothing. Each listener call is
 * skipped when no listener is set.
 */
package com.iflytek.ichang.player.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 播放事件处理器
 *
 */
final class EventHandler extends Handler {
	final AudioPlayer player;

	EventHandler(AudioPlayer player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: // 准备播放事件
				if (player.listener != null) {
					player.listener.onPrepared(player);
				}
				break;
			case 1: // 准备更新主界面进度条
				// While a seek is pending, progress reports the seek target rather than the
				// counted position.
				if (player.listener != null)
					player.listener.onProgress(player.seekTo != -1 ? player.seekTo : player.position, player.getDuration());
				break;
			case 2: // 准备错误消息
				if (player.listener != null) {
					msg.obj.toString();
					player.listener.onError();
				}
				break;
			case 3: // 准备当前播放完成消息
				if (player.listener != null)
					player.listener.onComplete();
				break;
			case 4: // 播放状态改变, 不通知监听器
				break;
			default:
				break;
		}
	}
}
