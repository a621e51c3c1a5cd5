/*
 * Click handler that starts login through the UserManager singleton.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

final class DynamicLoginClickListener implements View.OnClickListener {
	final DynamicFragment fragment;

	DynamicLoginClickListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		UserManager.getInstance().login();
	}
}
