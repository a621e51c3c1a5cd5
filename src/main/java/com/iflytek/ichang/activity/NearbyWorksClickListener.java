/*
 * Click handler that reloads the nearby user list by calling loadUsers(false) on the owning
 * activity.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class NearbyWorksClickListener implements
		android.view.View.OnClickListener {
	final NearbyWorksActivity activity;

	NearbyWorksClickListener(NearbyWorksActivity nearbyWorksActivity) {
		this.activity = nearbyWorksActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadUsers(false);
	}
}
