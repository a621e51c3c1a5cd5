/*
 * Receives download events for the chorus lyrics file started by LyricsDownloadRunnable. Error,
 * finish and success each cancel the pending message 101 that the runnable scheduled one second
 * ahead, so that message only fires for slow downloads. Success dismisses the dialog and starts
 * lyric parsing. An error ends the activity with result -3.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadManager;

final class LyricsDownloadCallback
	implements DownloadListener
{
	final SelectChorusLrcActivity activity;

	LyricsDownloadCallback( SelectChorusLrcActivity activity )
	{
		this.activity = activity;
	}

	public final void onAdd( DownloadTask downloadTask )
	{
	}


	public final void onCancelled( DownloadTask downloadTask )
	{
	}


	public final void onDelete( DownloadTask downloadTask )
	{
	}

	public final void onError( DownloadTask downloadTask, int state )
	{
		activity.handler.removeMessages( 101 );
		activity.finishWithSubIrc( -3 );
	}


	public final void onFinish( DownloadTask downloadTask )
	{
		activity.handler.removeMessages( 101 );
		// A task with status 600 is deleted with false as the second deleteTask argument, and any
		// other status with true.
		if ( 600 == downloadTask.status )
			DownloadManager.getInstance().deleteTask( downloadTask, false );
		else
			DownloadManager.getInstance().deleteTask( downloadTask, true );
	}


	public final void onProgressUpdate( DownloadTask downloadTask, Integer progress[] )
	{
	}


	public final void onStart( DownloadTask downloadTask )
	{
	}


	public final void onStop( DownloadTask downloadTask )
	{
	}


	public final void onSuccess( DownloadTask downloadTask )
	{
		activity.handler.removeMessages( 101 );
		activity.dismissDialog();
		activity.loadLyricsAsync();
	}


	public final void onWaited( DownloadTask downloadTask )
	{
	}
}
