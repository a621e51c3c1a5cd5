/*
 * On message 1, gives the control bar a 1500 ms alpha fade from opaque to transparent. The fade is
 * held after it ends because of setFillAfter, and the view then animates its controls.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeOutHandler extends Handler
{
	final MvPlayerView view;
	
	FadeOutHandler(MvPlayerView playerView){
		this.view = playerView;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(1500);
			animation.setFillBefore(true);
			animation.setFillAfter(true);
			view.controlBar.setAnimation(animation);
			view.animateControls(true);
		}
	}
}
