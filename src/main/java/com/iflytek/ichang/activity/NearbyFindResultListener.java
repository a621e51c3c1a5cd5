package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpClient2;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse2;

/**
 * With no nearby data it first requests recommended MVs; either way the nearby works screen opens.
 */
final class NearbyFindResultListener implements HttpCallback {
	final NearbyFindActivity activity;

	NearbyFindResultListener(NearbyFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError paramVolleyError, HttpResponse2 paramHttpResponse2) {
		// A closing screen skips both the extra request and the navigation.
		if (this.activity.isFinishing())
			return;
		if (paramHttpResponse2.result.isNotData()) {
			HttpRequest localHttpRequest = new HttpRequest(
					"listRecommendMV");
			// Requests the first page of 20 recommendations.
			localHttpRequest.put("limit", Integer.valueOf(20));
			localHttpRequest.put("page", Integer.valueOf(1));
			localHttpRequest.setSendRaw(true);
			HttpClient2.sendRequest(this.activity, localHttpRequest, Boolean.valueOf(true),
					new NearbyFindRecommendListener(this));
		} else {
			this.activity.openNearbyWorks();
		}
	}
}
