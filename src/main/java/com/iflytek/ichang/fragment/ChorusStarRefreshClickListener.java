/*
 * Click handler that makes the chorus star fragment fetch its stars with the flag set to true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusStarRefreshClickListener implements View.OnClickListener {
	final ChorusStarFragment fragment;

	ChorusStarRefreshClickListener(ChorusStarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.fetchStars(true);
	}
}
