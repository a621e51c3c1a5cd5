/*
 * Receives one request's error or response; ResponseHandler calls it on the main thread.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

public interface HttpCallback {
	void resultUI(VolleyError errorInfo, HttpResponse response);
}
