/*
 * Holds a hot tag's name and its posters in three sizes.
 */
package com.iflytek.ichang.domain;

public class HotTagInfo {
	public String tag;
	public String poster;
	public String posterSmall;
	public String posterMiddle;
}
