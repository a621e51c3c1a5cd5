/*
 * Click handler that passes its stored user id to the owning contact row's unfollowUser, which
 * sends the unfollow request.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

final class UnfollowClickListener implements View.OnClickListener {
	final ContactItemHolder owner;
	final int userId;

	UnfollowClickListener(ContactItemHolder owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public final void onClick(View view) {
		owner.unfollowUser(userId);
	}
}
