/*
 * Retry click listener: it shows loading if the list is empty, then reloads with mode 2, using
 * "sina" when listType is 1 and "mail_list" for any other value.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

final class FriendsRefreshClickListener implements View.OnClickListener {
	FriendsRefreshClickListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void onClick(View v) {
		activity.showLoadingIfEmpty();
		if (1 == activity.listType) {
			activity.loadContacts("sina", 2);
		} else {
			activity.loadContacts("mail_list", 2);
		}
	}
}
