package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.BaseResultJson;

/**
 * 一次接口请求的结果：result 为服务器返回的内容，fromCache 表示取自缓存
 */
public final class HttpResponse {
	public final boolean fromCache;
	public final Object tag;
	public final String requestKey;
	public final BaseResultJson result;

	public HttpResponse(boolean fromCache, Object tag, String requestKey, BaseResultJson result) {
		this.fromCache = fromCache;
		this.tag = tag;
		this.requestKey = requestKey;
		this.result = result;
	}
}
