/*
 * Click listener that reruns the search with argument 1, whereas SearchKTVHandlerCallback passes
 * 0.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SearchKTVRetryClickListener
	implements android.view.View.OnClickListener
{
	final SearchKTVSongActivity activity;

	SearchKTVRetryClickListener( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		activity.search( 1 );
	}
}
