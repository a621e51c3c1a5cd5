/*
 * Reads both values on every call, so the reported time follows a drag without stored state.
 */
package com.iflytek.ichang.views;

/**
 * Time is seek-bar progress plus startPosition; for example, progress 2000 with startPosition 500
 * gives 2000 + 500 = 2500.
 */
final class MvSeekBarTimeProvider implements TimeProvider
{
	final MvPlayerView view;
		
	MvSeekBarTimeProvider(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final long getTime()
	{
		return view.seekBar.getProgress() + view.startPosition;
	}
}
