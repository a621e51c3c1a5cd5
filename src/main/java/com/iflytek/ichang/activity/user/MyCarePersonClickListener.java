/*
 * Click handler that asks the followed-people screen to load its followed users.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class MyCarePersonClickListener implements View.OnClickListener {
    final MyCarePersonActivity activity;

    MyCarePersonClickListener(MyCarePersonActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        activity.loadFollowUsers();
	}
	
}
