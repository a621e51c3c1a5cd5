/*
 * Holds the success and error callbacks a request reports to; both get the request's tag.
 */
package com.iflytek.alex.http.volley;

/**
 * 请求结果回调：结果带请求的 tag，以及是否取自缓存
 */
public final class Response {

	public interface Listener<T> {
		void onResponse(T response, Object tag, boolean fromCache);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error, Object tag);
	}

	private Response() {
	}
}
