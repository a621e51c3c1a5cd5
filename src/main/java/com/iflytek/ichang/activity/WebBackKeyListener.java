/*
 * Key listener that makes the back key step back through the web view history, and closes the
 * activity once no history is left.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
	final TitleWebActivity activity;
	
	WebBackKeyListener(TitleWebActivity titleWebActivity) {
		this.activity = titleWebActivity;
	}
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN is consumed. Its ACTION_UP and all other keys return
		// false.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.activity.webView.canGoBack()) {
				this.activity.webView.goBack();
			} else
				this.activity.finish();
			return true;
		}
		return false;
	}
}
