/*
 * Handles the nearby search result. With no data it first sends a recommendation request and opens
 * the nearby works screen from that request's callback; otherwise it opens the screen at once. A
 * finishing activity stops both paths.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;

final class NearbyFindResultListener implements HttpCallback {
	final NearbyFindActivity activity;

	NearbyFindResultListener(NearbyFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (this.activity.isFinishing())
			return;
		if (response.result.isNotData()) {
			// Asks for page 1 with a limit of 20. The response is ignored and only triggers the
			// screen change.
			HttpRequest request = new HttpRequest(
					"listRecommendMV");
			request.put("limit", Integer.valueOf(20));
			request.put("page", Integer.valueOf(1));
			request.setSendRaw(true);
			ApiClient.sendRequest(this.activity, request, true,
					new NearbyFindRecommendListener(this));
		} else {
			this.activity.openNearbyWorks();
		}
	}
}
