/*
 * An HttpCallback whose resultUI ignores both the error and the response.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

final class NoOpResultCallback implements HttpCallback {

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
	}
}
