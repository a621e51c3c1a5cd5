/*
 * HTTP callback that ignores both the error and the response, for requests whose result needs no
 * handling.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class NoopResultListener implements HttpCallback
{
	@Override
	public final void resultUI(VolleyError error, HttpResponse response)
	{
	}
}
