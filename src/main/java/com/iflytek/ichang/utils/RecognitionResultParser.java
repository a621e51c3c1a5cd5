/*
 * Joins the first candidate word of every segment into one string with no separators between
 * words.
 */
package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the words out of a speech recognition result: {"ws":[{"cw":[{"w":"..."}]}, ...]}, the
 * first candidate of each word.
 */
final class RecognitionResultParser {
	static String parseWords(String json) {
		StringBuilder words = new StringBuilder();
		try {
			JSONArray ws = JSON.parseObject(json).getJSONArray("ws");
			// A missing ws array gives an empty result, and segments with no cw candidates are
			// skipped.
			for (int i = 0; ws != null && i < ws.size(); i++) {
				JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
				if (cw != null && !cw.isEmpty()) {
					JSONObject first = cw.getJSONObject(0);
					words.append(first.getString("w"));
				}
			}
		} catch (Exception e) {
			// On malformed input the error is logged, and the words read before the failure are
			// still returned.
			LogUtils.logError("RecognitionResultParser", LogUtils.stackTraceToString(e));
		}
		return words.toString();
	}
}
