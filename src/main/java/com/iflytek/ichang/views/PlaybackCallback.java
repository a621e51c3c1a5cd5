/*
 * Reacts to the playback permission check. When allowed, it shows the loading layout, hides the
 * control bar, marks the view seeking, clears initialized and starts playback. When denied, it
 * finishes the host if that is an Activity.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.view.View;

import com.iflytek.ichang.utils.TransferCallback;

final class PlaybackCallback implements TransferCallback
{
	final MvPlayerView view;
	
	PlaybackCallback(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final void onAllowed()
	{
		view.seeking = true;
		view.contentLayout.setVisibility(View.VISIBLE);
		view.controlBar.setVisibility(View.GONE);
		if(view.initialized){
			view.initialized = false;
		}
		view.startPlayback();
	}

	@Override
	public final void onDenied()
	{
		if(view.getContext() instanceof Activity){
			((Activity)view.getContext()).finish();
		}
	}
}
