/*
 * Carries an activity's display and scheduling data as public fields. It is Serializable so it can
 * be passed whole between components. The TYPE constants are the values activityType is compared
 * against elsewhere.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
	public ActivityInfo() {
	}

	/**
	 * Fills only uuid and htmlUrl, leaving the times at 0 and the other strings null.
	 */
	public ActivityInfo(String uuid, String url) {
		this.uuid = uuid;
		htmlUrl = url;
	}

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = -5817834525469663954L;
	public String name;
	public int logo = 0;
	public long offlineTime; // 活动下线时间
	public long beginTime; // 活动开始时间
	public long endTime; // 活动结束时间
	public String activityType;
	public String detailUrl; // 活动详情的网页URL
	public String uuid;
	public String posterBig;
	public String htmlUrl; // 活动网页URL

	public static final String TYPE_LEAGUE = "league";// 活动类型为联赛赛程
	public static final String TYPE_SOUND_BOX = "sound_box";// 从声音盒中进行唱歌
	public static final String TYPE_COMMON = "common";// 普通类型
}
