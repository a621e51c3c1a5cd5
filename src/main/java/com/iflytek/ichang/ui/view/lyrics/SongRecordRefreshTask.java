/*
 * Async task whose doInBackground draws one frame of the given SongRecordLyrics and returns no
 * result.
 */
package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class SongRecordRefreshTask extends IChangAsyncTask {

	final SongRecordLyrics lyrics;

	SongRecordRefreshTask( SongRecordLyrics lyrics ) {
		this.lyrics = lyrics;
	}

	@Override
	protected final Object doInBackground( final Object[] params ) {
		this.lyrics.drawFrame();
		return null;
	}
}
