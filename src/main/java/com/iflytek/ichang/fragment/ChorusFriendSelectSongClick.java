/*
 * Click handler that opens the song picker from the chorus-friend fragment's host activity,
 * passing the fragment's current mode to SelectSongActivity.startWithMode.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.studio.SelectSongActivity;

final class ChorusFriendSelectSongClick implements View.OnClickListener {
	final ChorusFriendFragment fragment;

	ChorusFriendSelectSongClick(ChorusFriendFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		SelectSongActivity.startWithMode(fragment.getHostActivity(), fragment.mode);
	}
}
