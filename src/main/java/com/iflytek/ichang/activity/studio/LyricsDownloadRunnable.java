/*
 * Starts downloading the given lyrics and arms a one-second delayed message 101 on the activity's
 * handler. LyricsDownloadCallback removes that message when the download errs, finishes or
 * succeeds.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.download.manager.DownloadConfig;
import com.iflytek.ichang.download.manager.DownloadManager;

final class LyricsDownloadRunnable
	implements Runnable
{
	final SelectChorusLrcActivity activity;
	final Lyrics lyrics;

	LyricsDownloadRunnable( SelectChorusLrcActivity activity, Lyrics lyrics )
	{
		this.activity = activity;
		this.lyrics = lyrics;
	}

	public final void run()
	{
		activity.handler.sendEmptyMessageDelayed( 101, 1000L );
		// The DownloadConfig is kept in activity.listener and is also passed to the manager.
		activity.listener = new DownloadConfig( lyrics );
		DownloadManager.getInstance().startDownload( activity.listener, new LyricsDownloadCallback( activity ) );
	}
}
