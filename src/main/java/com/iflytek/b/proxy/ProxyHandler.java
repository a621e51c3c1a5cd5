/*
 * Callback contract for a content-type handler: onHeaders, then onData per body block, then
 * onFinish.
 */
package com.iflytek.b.proxy;

import java.io.IOException;

public interface ProxyHandler {
	
	void onFinish();
	
	void onHeaders(HttpRequest request, HttpResponse response);
	
	void onData(byte[] bytes, int len) throws IOException;
}
