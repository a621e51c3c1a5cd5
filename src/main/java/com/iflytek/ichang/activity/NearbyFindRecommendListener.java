/*
 * Second-step callback for the recommendation request. Whatever the response or error, it opens
 * the nearby works screen through the first listener's activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class NearbyFindRecommendListener implements HttpCallback {
	final NearbyFindResultListener resultListener;

	NearbyFindRecommendListener(NearbyFindResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		this.resultListener.activity.openNearbyWorks();
	}
}
