/*
 * Places a full-screen tip dialog at the window position of themeTipAnchor on each global layout.
 * The first call creates and shows the dialog and stores false under "select_song_all_theme_tip".
 * Later calls move the dialog while it is showing. Once it is closed, the listener unregisters
 * itself.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.views.dialog.FullScreenDialog;
import com.iflytek.ichang.utils.PreferenceHelper;

final class TipLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
{
	final SelectSongActivity activity;

	TipLayoutListener( SelectSongActivity activity )
	{
		this.activity = activity;
	}

	public final void onGlobalLayout()
	{
		// getLocationInWindow fills this array with the anchor's x and then its y.
		int location[] = new int[2];
		activity.themeTipAnchor.getLocationInWindow( location );
		if ( activity.dialog == null )
		{
			activity.dialog = new FullScreenDialog( activity, location );
			activity.dialog.show();
			PreferenceHelper.getInstance().putBoolean( "select_song_all_theme_tip", false );
			return;
		}
		if ( activity.dialog.isShowing() )
		{
			activity.dialog.updateTopMargin( location );
			return;
		}
		// the tip is gone, stop following layout changes
		activity.themeTipAnchor.getViewTreeObserver().removeGlobalOnLayoutListener( this );
	}
}
