/*
 * Click handler that opens the login screen, passing the chorus-friend fragment's host activity to
 * LoginActivity.start.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.LoginActivity;

final class ChorusFriendLoginClick implements View.OnClickListener {
	final ChorusFriendFragment fragment;

	ChorusFriendLoginClick(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		LoginActivity.start(fragment.getHostActivity());
	}
}
