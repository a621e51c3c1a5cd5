/*
 * Click handler that opens the recommended-user screen through RecommendUserActivity.start,
 * passing the fixed value 2.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.RecommendUserActivity;

final class DynamicRecommendClickListener implements View.OnClickListener {
	final DynamicFragment fragment;

	DynamicRecommendClickListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		RecommendUserActivity.start(2);
	}
}
