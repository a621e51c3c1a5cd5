/*
 * When run, hides the crop fragment's tip through the fragment's host activity.
 */
package com.iflytek.ichang.activity.album;

final class CropInitRunnable
	implements Runnable
{

	
	final CropImageFragment fragment;
	
	CropInitRunnable(CropImageFragment cropFragment)
	{
		fragment = cropFragment;
	}
	
	@Override
	public void run()
	{
		fragment.hideTip(fragment.getHostActivity());
	}
}
