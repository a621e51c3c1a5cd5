/*
 * Joins Volley's success and error listener interfaces into one type for response handlers.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.Response;

public interface VolleyResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
	
}
