/*
 * Click handler that re-fetches chorus stars with the flag false, unlike the refresh paths that
 * pass true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusStarReloadClickListener implements View.OnClickListener {
	final ChorusStarFragment fragment;

	ChorusStarReloadClickListener(ChorusStarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.fetchStars(false);
	}
}
