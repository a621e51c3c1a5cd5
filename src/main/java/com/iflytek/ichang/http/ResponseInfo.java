package com.iflytek.ichang.http;

/**
 * CallBack 收到的原始结果
 */
public final class ResponseInfo<T> {
	public final HttpResponse2 response;

	ResponseInfo(HttpResponse2 response) {
		this.response = response;
	}
}
