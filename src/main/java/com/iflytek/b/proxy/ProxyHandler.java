package com.iflytek.b.proxy;

import java.io.IOException;

public interface ProxyHandler {
	
	void onFinish();
	
	void onHeaders(HttpRequest request, HttpResponse2 response);
	
	void onData(byte[] bytes, int len) throws IOException;
}
