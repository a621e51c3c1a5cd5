// Stand-in for the KTV song search of api.ktvdaren.com (/search, SearchKTVSongActivity): the API stand-in's
// seeded songs whose name, singers or initials hold the query q, page p of size songs, answered as
// KTVSearchResponseHandler reads it: code "" and result.matches (musicno, musicname, singer).
package com.iflytek.ichang.outside;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class KtvSearchServer extends HttpStandIn {

	public KtvSearchServer(String host, int port, ApiStandInServer api) throws IOException {
		super(host, port);
		server.createContext("/search", exchange -> {
			Map<String, String> params = params(exchange);
			String q = params.getOrDefault("q", "").trim().toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			synchronized (api) {
				for (Object o : api.list("songs")) {
					JSONObject song = (JSONObject) o;
					List<String> singers = song.getString("artist") == null ? new ArrayList<String>()
							: JSON.parseArray(song.getString("artist"), String.class);
					String words = (song.getString("name") + " " + String.join(" ", singers) + " " + song.getString("py")).toLowerCase();
					if (!q.isEmpty() && words.contains(q)) {
						JSONObject match = new JSONObject(true);
						match.put("musicno", song.getString("uuid"));
						match.put("musicname", song.getString("name"));
						match.put("singer", String.join(",", singers));
						found.add(match);
					}
				}
			}
			int size = Math.max(1, Integer.parseInt(params.getOrDefault("size", "10")));
			int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(params.getOrDefault("p", "1"))) - 1) * size);
			JSONObject result = new JSONObject(true);
			result.put("total", found.size());
			result.put("matches", found.subList(from, Math.min(found.size(), from + size)));
			JSONObject body = new JSONObject(true);
			body.put("code", "");
			body.put("result", result);
			System.out.println("[ktv-search] q=" + q + " p=" + params.get("p") + " -> " + (Math.min(found.size(), from + size) - from)
					+ " of " + found.size());
			send(exchange, "application/json;charset=utf-8", body.toJSONString());
		});
	}
}
