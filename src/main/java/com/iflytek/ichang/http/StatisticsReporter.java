package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;

/**
 * 统计上报：活动点击、作品发布、启动后的定位、评论点赞；只发送，不处理结果
 */
public final class StatisticsReporter {
	/** 本次启动是否已上报定位 */
	private static boolean locationReported;

	private StatisticsReporter() {
	}

	/**
	 * 启动时调用，之后的第一次定位结果会上报；同时启动移动定位上报
	 */
	public static void prepare() {
		locationReported = false;
		new YdGisStartTask().execute();
	}

	/**
	 * @param from 点击位置，如 banner、list
	 */
	public static void reportActivity(String uuid, String name, String from) {
		HttpRequest request = new HttpRequest("reportActivity");
		request.put("uuid", uuid);
		request.put("name", name);
		request.put("from", from);
		send(request);
	}

	public static void reportPublish(String resNo, String artist, String songName) {
		HttpRequest request = new HttpRequest("reportPublish");
		request.put("resNo", resNo);
		request.put("artist", artist);
		request.put("songName", songName);
		send(request);
	}

	public static synchronized void reportLocation() {
		UserAddress address = UserAddress.getMyAddress();
		if (locationReported || address == null) {
			return;
		}
		locationReported = true;
		HttpRequest request = new HttpRequest("reportLocation");
		request.put("lat", address.latitude);
		request.put("lng", address.longitude);
		request.put("city", address.city);
		request.put("cityCode", address.cityCode);
		send(request);
	}

	public static void praiseComment(String uuid, int uid, String token) {
		HttpRequest request = new HttpRequest(ApiUrls.commentPraiseApi);
		request.put("uuid", uuid);
		request.put("uid", uid);
		request.put("token", token);
		send(request);
	}

	private static void send(HttpRequest request) {
		ApiClient.sendRequest(IchangApplication.getInstance(), request, (HttpCallback) null);
	}
}
