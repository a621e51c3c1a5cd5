package com.iflytek.ichang.http;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.utils.EmptyUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 主线程结果回调：body 按子类声明的类型 T 解析后交给 onSuccess（无数据时为 null），
 * 网络错误或服务器返回失败时调用 onFailure
 */
public abstract class CallBack<T> implements HttpCallback {

	public abstract void onSuccess(T result, ResponseInfo<T> info);

	public abstract void onFailure(Throwable throwable, ResponseInfo<T> info);

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		ResponseInfo<T> info = new ResponseInfo<T>(response);
		if (error != null) {
			onFailure(error, info);
		} else if (!response.result.isSuccess() && !response.result.isNotData()) {
			onFailure(new Exception(response.result.message), info);
		} else {
			T result = null;
			if (EmptyUtils.isNotEmpty(response.result.body)) {
				Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
				try {
					result = JSON.parseObject(response.result.body, type);
				} catch (Exception e) {
					onFailure(e, info);
					return;
				}
			}
			onSuccess(result, info);
		}
	}
}
