/*
 * Posted from onReady. It triggers play at once when allowHide is false; otherwise it plays only
 * if pendingPlay is set, clearing it first so the request is used once.
 */
package com.iflytek.ichang.views;

final class PlaybackStartTask implements Runnable
{
	final PlayerEventListener listener;
		
	PlaybackStartTask(PlayerEventListener eventListener){
		listener = eventListener;
	}
	
	@Override
	public final void run()
	{
		if (!listener.view.allowHide)
		{
			listener.view.triggerPlay();
		}
		else
		{
			if (listener.view.pendingPlay)
			{
				listener.view.pendingPlay = false;
				listener.view.triggerPlay();
			}
		}
	}
}
