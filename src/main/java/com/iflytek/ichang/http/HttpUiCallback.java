package com.iflytek.ichang.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 主线程结果回调：成功时给出请求 tag 中的 HttpParser 解析出的对象（没有解析器时为 null）与当前用户，
 * 失败时给出提示信息
 */
public abstract class HttpUiCallback<T> implements HttpCallback {

	public abstract boolean onSuccess(T parsed, User user);

	public abstract boolean onFailure(String message);

	@SuppressWarnings("unchecked")
	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		if (error == null && response.result.isSuccess()) {
			T parsed = null;
			if (response.tag instanceof HttpParser) {
				parsed = ((HttpParser<T>) response.tag).parseData((JSONObject) JSON.toJSON(response.result));
			}
			onSuccess(parsed, UserManager.getMyUserInfo());
		} else {
			onFailure(error != null ? "网络不给力，请稍后再试" : response.result.message);
		}
	}
}
