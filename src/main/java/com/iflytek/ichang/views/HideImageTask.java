/*
 * Posted when recording starts. It hides the hint image and, while the replay view's tag is true,
 * clicks the root view so the replay view fades out.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class HideImageTask implements Runnable
{
	final RecordingEventListener callback;
		
	HideImageTask(RecordingEventListener callback){
		this.callback = callback;
	}
	
	@Override
	public final void run()
	{
		callback.panel.hintImage.setVisibility(View.GONE);
		if ((Boolean)callback.panel.replayView.getTag())
		{
			callback.panel.onClick(callback.panel.rootView);
		}
	}
}
