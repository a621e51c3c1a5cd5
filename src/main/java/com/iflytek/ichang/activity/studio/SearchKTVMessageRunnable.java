/*
 * Sends empty message 1 to the activity's handler. SearchKTVHandlerCallback maps message 1 to
 * search(0).
 */
package com.iflytek.ichang.activity.studio;

final class SearchKTVMessageRunnable
	implements Runnable
{
	final SearchKTVSongActivity activity;

	SearchKTVMessageRunnable( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.handler.sendEmptyMessage( 1 );
	}
}
