/*
 * A serializable record of one user's gold result: name, gender, poster, logos, and a gold count
 * with its status. Every field has a getter, but uid alone has a setter, so the others are
 * assigned through their public fields.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A gold battle (金币擂台) result line.
 */
public class GoldBattleDynamic implements Serializable {
	public int uid;
	public String userName;
	public String gender;
	public List<String> logos;
	public String poster;
	public int goldNum;
	public String goldStatus;

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getGender() {
		return gender;
	}

	public List<String> getLogos() {
		return logos;
	}

	public String getPoster() {
		return poster;
	}

	public int getGoldNum() {
		return goldNum;
	}

	public String getGoldStatus() {
		return goldStatus;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
