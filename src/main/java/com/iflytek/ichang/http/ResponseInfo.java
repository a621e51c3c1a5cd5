package com.iflytek.ichang.http;

/**
 * CallBack 收到的原始结果
 */
public final class ResponseInfo<T> {
	public final HttpResponse response;

	ResponseInfo(HttpResponse response) {
		this.response = response;
	}
}
