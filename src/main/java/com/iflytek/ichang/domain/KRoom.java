/*
 * A serializable room record with public fields only: id, name, description, the master's details,
 * counts, score, creation time, three poster sizes and tags.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/**
 * K歌房 (KTV room) as the server lists it.
 */
public class KRoom implements Serializable {
	public String kRoomId;
	public String name;
	public String role;
	public int master;
	public String masterName;
	public String masterGender;
	public String masterPosterSmall;
	public List<String> masterLogos;
	public String desc;
	public int userCount;
	public int size;
	public int score;
	public long createAt;
	public String poster;
	public String posterBig;
	public String posterMiddle;
	public String posterSmall;
	public List<String> tag;
}
