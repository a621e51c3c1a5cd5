package com.iflytek.ichang.utils;

import com.b.a.a_2;
import com.b.a.e_2;

import java.util.List;

public final class JsonUtils {

	public static <T> List<T> parseList(String jsonString, Class<T> clazz) {
		List<T> models = null;
		// An empty string, or a parse error, returns null, not an empty list.
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				models = a_2.b(jsonString, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return models;
	}
	
	public static e_2 parseJsonObject(String jsonString) {
		e_2 jsonObject = null;
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				jsonObject = a_2.a(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jsonObject;
	}
	
	public static <T> T parseObject(String jsonString, Class<T> clazz) {
		T t = null;
		// Both empty input and parse errors give null, so callers cannot tell them apart.
		if (!EmptyUtils.isEmpty(jsonString)) {
			try {
				t = a_2.a(jsonString, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return t;
	}
	
}
