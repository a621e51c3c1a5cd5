/*
 * After a song operation succeeds, reloads the selected-song list and shows the returned message
 * in a main-thread toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.SelectSongItem;
import com.iflytek.ichang.utils.ToastUtil;

final class OperateSongListener implements
		SelectSongItem.OnOperateSongCallBack {
	final LSKTVActivity activity;

	OperateSongListener(LSKTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void operateSucceed(String message) {
		this.activity.loadSongList();
		ToastUtil.showToastOnMainThread(message);
	}
}
