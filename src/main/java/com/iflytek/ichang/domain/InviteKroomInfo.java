/*
 * A serializable payload describing a room, its master, member count and score, plus a role string
 * and a creator flag, all as public fields.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * An invitation to a KTV room, sent as a chat message.
 */
public class InviteKroomInfo implements Serializable {
	public String kroomId;
	public String kroomName;
	public String kroomIcon;
	public String content;
	public int master;
	public String masterName;
	public String desc;
	public int userCount;
	public int score;
	public String role;
	public boolean isCreator;
}
