/*
 * Persists the controller's current track on the looper's thread; messages other than 1 and 2 are
 * ignored.
 */
package com.iflytek.ichang.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.AppComponents;

final class MediaHandler extends Handler {
	final PlaybackController owner;
	MediaHandler(PlaybackController controller, Looper looper) {
		super(looper);
		this.owner = controller;
	}

	/**
	 * 消息1和消息2分别交给数据管理器处理当前播放信息
	 */
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			// currentInfo is read when the message is handled, not when it was sent.
			AppComponents.dataManager.save(owner.currentInfo);
		} else if (message.what == 2) {
			AppComponents.dataManager.update(owner.currentInfo);
		}
	}
}
