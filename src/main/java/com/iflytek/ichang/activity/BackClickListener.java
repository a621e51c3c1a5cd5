/*
 * Click listener that finishes the title activity it was built with, whatever view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final TitleBaseActivity activity;
	
	BackClickListener(TitleBaseActivity titleBaseActivity) {
		this.activity = titleBaseActivity;
	}

	@Override
	public final void onClick(View clickView) {
		this.activity.finish();
	}
}
