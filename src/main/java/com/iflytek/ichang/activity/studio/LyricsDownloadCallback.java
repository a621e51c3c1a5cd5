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

	public final void onAdd( DownloadTask downloadtask )
	{
	}


	public final void onCancelled( Object obj )
	{
	}


	public final void onDelete( DownloadTask downloadtask )
	{
	}

	public final void onError( Object obj, int i )
	{
		activity.handler.removeMessages( 101 );
		activity.finishWithSubIrc( -3 );
	}


	public final void onFinish( Object obj )
	{
		DownloadTask downloadtask = (DownloadTask)obj;
		activity.handler.removeMessages( 101 );
		if ( 600 == downloadtask.status )
			DownloadManager.getInstance().deleteTask( downloadtask, false );
		else
			DownloadManager.getInstance().deleteTask( downloadtask, true );
	}


	public final void onProgressUpdate( Object obj, Object aobj[] )
	{
	}


	public final void onStart( Object obj )
	{
	}


	public final void onStop( DownloadTask downloadtask )
	{
	}


	public final void onSuccess( Object obj )
	{
		activity.handler.removeMessages( 101 );
		activity.dismissDialog();
		activity.loadLyricsAsync();
	}


	public final void onWaited( Object obj )
	{
	}
}
