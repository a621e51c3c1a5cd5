/*
 * Click listener that finishes the template player activity it holds, whatever view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TemplatePlayerActivity activity;
	
	CloseClickListener(TemplatePlayerActivity templatePlayerActivity) {
		this.activity = templatePlayerActivity;
	}
	@Override
	public final void onClick(View clickView) {
		this.activity.finish();
	}
}
