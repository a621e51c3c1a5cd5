/*
 * Runnable that loads Sina contacts into FriendsListActivity by calling loadContacts with type
 * "sina" and mode 1.
 */
package com.iflytek.ichang.activity.find;

final class FriendsSinaRunnable implements Runnable {
	FriendsSinaRunnable(FriendsListActivity activity) {
		this.activity = activity;
	}

	final FriendsListActivity activity;

	@Override
	public void run() {
		activity.loadContacts("sina", 1);
	}
}
