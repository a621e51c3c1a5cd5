/*
 * Triggers play on the MV player view, then clears the application-wide playPending flag.
 */
package com.iflytek.ichang.views;

import com.iflytek.ttk.chang.IchangApplication;

final class StopPlaybackTask implements Runnable
{
	final MvPlayerView view;
		
	StopPlaybackTask(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		view.triggerPlay();
		IchangApplication.getInstance().playPending = false;
	}
}
