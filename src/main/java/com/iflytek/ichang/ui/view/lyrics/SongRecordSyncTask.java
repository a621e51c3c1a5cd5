/*
 * Async task that, like SongRecordRefreshTask, draws one SongRecordLyrics frame in doInBackground.
 */
package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class SongRecordSyncTask extends IChangAsyncTask {

	final SongRecordLyrics lyrics;

	SongRecordSyncTask( SongRecordLyrics lyrics ) {
		this.lyrics = lyrics;
	}

	@Override
	protected final Object doInBackground( final Object[] params ) {
		this.lyrics.drawFrame();
		return null;
	}
}
