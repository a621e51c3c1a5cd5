/*
 * Subclass of Volley's HttpClientStack that passes the given HttpClient straight to its parent.
 */
package com.iflytek.alex.http.volley.toolbox;

import org.apache.http.client.HttpClient;

/**
 * 以 Apache HttpClient 发送请求
 */
public class HttpClientStack extends com.android.volley.toolbox.HttpClientStack {

	public HttpClientStack(HttpClient client) {
		super(client);
	}
}
