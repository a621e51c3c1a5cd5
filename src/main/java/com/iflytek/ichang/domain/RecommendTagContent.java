/*
 * Turns the server's Y/N strings into booleans once, in the constructor, and stores them next to
 * the plain text fields.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * What a tag page shows above its works: description, poster and whether the tag is hot or
 * recommended (the server sends the flags as "Y"/"N").
 */
public class RecommendTagContent implements Serializable {
	public String name;
	public String poster;
	public String desc;
	public boolean isHot;
	public boolean isHotOpus;
	public boolean isRecommend;

	public RecommendTagContent(String name, String poster, String desc, String isHot, String isHotOpus, String isRecommend) {
		this.name = name;
		this.poster = poster;
		this.desc = desc;
		// Compares case-insensitively and starts from the literal, so only y or Y gives true; e.g.
		// "N", "yes" and null all give false without throwing.
		this.isHot = "Y".equalsIgnoreCase(isHot);
		this.isHotOpus = "Y".equalsIgnoreCase(isHotOpus);
		this.isRecommend = "Y".equalsIgnoreCase(isRecommend);
	}
}
