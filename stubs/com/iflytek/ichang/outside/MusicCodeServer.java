// Stand-in for the music-code service of api.openguts.com (MiGuApiUrls: /query-state and /modify-state, from
// MiGuMusicCodeActivity): a speaker's state for each user (selfUid, else the phone's imei), 0 until
// /modify-state sets it; an unknown speaker (seed-outside.json) answers success false. Answers as
// MiGuStateQueryListener reads: success, product_type, state.
package com.iflytek.ichang.outside;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MusicCodeServer extends HttpStandIn {
	private final JSONArray speakers;
	/** "user deviceId" to state. */
	private final Map<String, Integer> states = new HashMap<String, Integer>();

	public MusicCodeServer(String host, int port) throws IOException {
		super(host, port);
		speakers = seed().getJSONArray("speakers");
		server.createContext("/query-state", exchange -> answer(exchange, false));
		server.createContext("/modify-state", exchange -> answer(exchange, true));
	}

	private synchronized void answer(HttpExchange exchange, boolean modify) throws IOException {
		Map<String, String> params = params(exchange);
		String deviceId = params.get("deviceId");
		String key = params.getOrDefault("selfUid", params.getOrDefault("imei", "")) + " " + deviceId;
		JSONObject speaker = null;
		for (Object o : speakers) {
			speaker = deviceId != null && deviceId.equals(((JSONObject) o).getString("deviceId")) ? (JSONObject) o : speaker;
		}
		JSONObject body = new JSONObject(true);
		body.put("success", speaker != null);
		if (speaker != null) {
			if (modify) {
				states.put(key, Integer.parseInt(params.getOrDefault("state", "1")));
			}
			body.put("product_type", speaker.getString("product_type"));
			body.put("state", states.getOrDefault(key, 0));
		}
		System.out.println("[music-code] " + exchange.getRequestURI().getPath() + " " + key + " -> " + body);
		send(exchange, "application/json;charset=utf-8", body.toJSONString());
	}
}
