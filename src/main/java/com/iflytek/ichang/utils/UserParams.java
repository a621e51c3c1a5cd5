/*
 * Builds string forms of the current user's id and of an object's fields.
 */
package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

public final class UserParams {

	public static String getCurrentUserId() {
		// An empty string stands for no logged-in user; getMyUserInfo is called twice, once to
		// test and once to read the id.
		return UserManager.getMyUserInfo() != null ? "" + UserManager.getMyUserInfo().getId() : "";
	}

	public static Map<String, String> toStringMap(final Object info) {
        final Map<String, String> map = new HashMap<String, String>();
        // info must convert to a JSON object, not an array or primitive, or this cast fails.
        // Null-valued fields are skipped, and the other values are stored through toString.
        final JSONObject obj = (JSONObject) JSON.toJSON(info);
        for (final Map.Entry<String, Object> entry : obj.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

}
