/*
 * Wraps fastjson parsing so that an empty string or any parse exception yields null instead of
 * throwing; the exception is printed.
 */
package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class JsonUtils {

	public static <T> List<T> parseList(String jsonString, Class<T> clazz) {
		List<T> models = null;
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				// The text must be a JSON array whose items map onto clazz.
				models = JSON.parseArray(jsonString, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return models;
	}
	
	public static JSONObject parseJsonObject(String jsonString) {
		JSONObject jsonObject = null;
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				jsonObject = JSON.parseObject(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jsonObject;
	}
	
	public static <T> T parseObject(String jsonString, Class<T> clazz) {
		T t = null;
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				t = JSON.parseObject(jsonString, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return t;
	}
	
}
