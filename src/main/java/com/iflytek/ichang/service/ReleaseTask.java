/*
 * Releases a ListenerMediaPlayer's native resources on a background thread by calling
 * releaseSuper(), returning no result.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class ReleaseTask extends IChangAsyncTask {
	final ListenerMediaPlayer player;

	ReleaseTask(ListenerMediaPlayer listenerMediaPlayer) {
		this.player = listenerMediaPlayer;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		player.releaseSuper();
		return null;
	}
}
