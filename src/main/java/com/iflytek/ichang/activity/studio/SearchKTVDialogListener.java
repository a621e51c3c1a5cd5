/*
 * Dialog callback that clears the search history when button 1 is clicked. Other buttons and
 * cancelling the dialog do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class SearchKTVDialogListener
	implements DialogCallback
{
	final SearchKTVSongActivity activity;

	SearchKTVDialogListener( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onCancelDialog( Dialog dialog, Object extra )
	{
	}

	public final void onButtonClicked( Dialog dialog, int button, Object extra )
	{
		if ( button == 1 )
			activity.clearHistory();
	}
}
