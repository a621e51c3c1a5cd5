/*
 * Reruns search(1) when its action completes, the same call SearchKTVRetryClickListener makes on a
 * click.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class SearchKTVRetryListener
	implements ActionListener
{
	final SearchKTVSongActivity activity;

	SearchKTVRetryListener( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onComplete()
	{
		activity.search( 1 );
	}
}
