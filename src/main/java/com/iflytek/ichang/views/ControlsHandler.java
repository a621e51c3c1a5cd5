/*
 * Handles delayed control-bar messages for MvPlayerView. Message 1 hides the controls, then keeps
 * the bar gone while the play button's tag is the play drawable and shows it otherwise; message 2
 * just hides the bar.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * 显示控制按钮事件
 *
 */
final class ControlsHandler extends Handler
{
	final MvPlayerView view;
	
	ControlsHandler(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			view.showControls(false);
			if((Integer)(view.playButton.getTag()) == R.drawable.btn_play){
				view.controlBar.setVisibility(View.GONE);
			}else{
				view.controlBar.setVisibility(View.VISIBLE);
				// Clearing the animation drops any fill-after fade left by FadeOutHandler, which
				// would otherwise keep the bar transparent.
				view.controlBar.clearAnimation();
			}
		}
		else if (msg.what == 2){
			view.controlBar.setVisibility(View.GONE);
		}
	}
}
