/*
 * Pull-to-refresh completion handler for FriendsListActivity that does the same as
 * FriendsRefreshClickListener: listType 1 reloads "sina" and any other value reloads "mail_list",
 * both with mode 2.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.views.ActionListener;

final class FriendsRefreshListener implements ActionListener {
	FriendsRefreshListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void onComplete() {
		// Ends the pull gesture's refreshing state before the reload starts.
		activity.refreshList.setRefreshing(false);
		activity.showLoadingIfEmpty();
		if (1 == activity.listType) {
			activity.loadContacts("sina", 2);
		} else {
			activity.loadContacts("mail_list", 2);
		}
	}
}
