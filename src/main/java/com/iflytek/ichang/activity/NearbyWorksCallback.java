/*
 * Action callback that reloads the nearby user list with loadUsers(false) when an action
 * completes.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class NearbyWorksCallback implements ActionListener {
	final NearbyWorksActivity activity;

	NearbyWorksCallback(NearbyWorksActivity nearbyWorksActivity) {
		this.activity = nearbyWorksActivity;
	}

	@Override
	public final void onComplete() {
		this.activity.loadUsers(false);
	}
}
