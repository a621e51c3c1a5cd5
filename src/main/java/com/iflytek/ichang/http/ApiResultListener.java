/*
 * Callback contract that gets an error or a response for an API request.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

public interface ApiResultListener {
	void result(VolleyError errorInfo, HttpResponse response);
}
