package com.iflytek.ichang.http;

import com.alibaba.fastjson.JSONObject;

/**
 * 把接口返回的 JSON（status、body、message）解析为结果对象；作为请求的 tag 传给 ApiClient
 */
public interface HttpParser<T> {
	T parseData(JSONObject json);
}
