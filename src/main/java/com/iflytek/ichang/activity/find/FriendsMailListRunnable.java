/*
 * Runnable that loads address-book contacts into FriendsListActivity by calling loadContacts with
 * type "mail_list" and mode 1.
 */
package com.iflytek.ichang.activity.find;

final class FriendsMailListRunnable implements Runnable {
	FriendsMailListRunnable(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void run() {
		activity.loadContacts("mail_list", 1);
	}
}
