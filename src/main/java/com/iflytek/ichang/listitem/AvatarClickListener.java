/*
 * Click handler attached to each contact row that opens the personal center screen for the stored
 * user id, launched for a result from the owning holder's activity.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;

final class AvatarClickListener implements View.OnClickListener {
	final ContactItemHolder owner;
	final int userId;

	AvatarClickListener(ContactItemHolder owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public final void onClick(View view) {
	    PersonCenterActivity.openForResult(owner.activity, userId, 1000);
	}
}
