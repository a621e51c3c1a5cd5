/*
 * Read-only record of a server guide tip: the public fields are filled from outside and exposed
 * through getters, and nothing here checks the time window or parses info.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A guide tip the server asks to show between beginTime and endTime; info holds the JSON of
 * what the button opens.
 */
public class RecommendNotify implements Serializable {
	public String type;
	public String title;
	public String desc;
	public String poster;
	public String buttonText;
	public String info;
	/**
	 * Both bounds are raw longs; no unit or ordering between them is checked here.
	 */
	public long beginTime;
	public long endTime;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPoster() {
		return poster;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getInfo() {
		return info;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
