/*
 * Click handler that hands its stored user id to the owning contact row's followUser, which sends
 * the follow request.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
	final ContactItemHolder owner;
	final int userId;

	FollowClickListener(ContactItemHolder owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public final void onClick(View view) {
		owner.followUser(userId);
	}
}
