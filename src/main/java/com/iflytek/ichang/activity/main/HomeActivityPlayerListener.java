/*
 * Stops the home screen's play animation when audio focus is lost; gaining focus changes nothing.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.player.mp3.FocusListener;

/**
 * 用戶音频播放焦点监听器
 */
final class HomeActivityPlayerListener implements FocusListener {
	final HomeActivity activity;
	
	HomeActivityPlayerListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChanged(boolean granted) {
		if (!granted) {
			activity.setPlayAnimating(false);
		}
	}
}
