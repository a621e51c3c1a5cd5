// Stand-in for the place search of restapi.amap.com (/v3/place/around, SeatSearchTask): the seeded places
// (seed-outside.json) within radius metres of location (lng,lat), nearest first, offset of them, answered as
// AmapPoiList reads it (pois: name, address, location).
package com.iflytek.ichang.outside;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PlaceSearchServer extends HttpStandIn {

	public PlaceSearchServer(String host, int port) throws IOException {
		super(host, port);
		final JSONArray places = seed().getJSONArray("places");
		server.createContext("/v3/place/around", exchange -> {
			Map<String, String> params = params(exchange);
			double[] at = point(params.get("location"));
			double radius = Double.parseDouble(params.getOrDefault("radius", "3000"));
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (Object o : places) {
				JSONObject poi = new JSONObject(true);
				poi.putAll((JSONObject) o);
				poi.put("distance", String.valueOf(Math.round(metres(at, point(poi.getString("location"))))));
				if (Double.parseDouble(poi.getString("distance")) <= radius) {
					near.add(poi);
				}
			}
			near.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.getString("distance"))));
			List<JSONObject> pois = near.subList(0, Math.min(near.size(), Integer.parseInt(params.getOrDefault("offset", "20"))));
			JSONObject body = new JSONObject(true);
			body.put("status", "1");
			body.put("count", String.valueOf(near.size()));
			body.put("pois", pois);
			System.out.println("[place-search] around " + params.get("location") + " within " + params.get("radius") + " m -> " + pois.size());
			send(exchange, "application/json;charset=utf-8", body.toJSONString());
		});
	}

	/** "lng,lat" as {lng, lat}. */
	private static double[] point(String location) {
		String[] parts = location.split(",");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
	}

	/** The great-circle distance in metres. */
	private static double metres(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
