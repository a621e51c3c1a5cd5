/*
 * Holds one followed or following user's display data and friend status.
 */
package com.iflytek.ichang.domain;

public class FollowUserInfo {
	public int uid;
	public String nickname;
	public String poster;
	public String gender;
	public String friendStatus;
	public String signature;
}
