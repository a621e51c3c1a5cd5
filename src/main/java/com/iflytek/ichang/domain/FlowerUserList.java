/*
 * Holds one flower-giving record between two users, with both users' display data and a flower
 * count.
 */
package com.iflytek.ichang.domain;

import java.util.List;

public class FlowerUserList {
	public int from;
	public String fromName;
	public String fromPoster;
	public String fromPosterMiddle;
	public String fromPosterSmall;
	public int to;
	public String toName;
	public long createAt;
	public String fromGender;
	public String toGender;
	public List<String> fromLogos;
	public List<String> toLogos;
	/**
	 * Kept as a long, unlike the int user ids.
	 */
	public long flowerCount;
}
