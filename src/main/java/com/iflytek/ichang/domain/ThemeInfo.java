/*
 * Plain serializable record of one theme, with two poster sizes, a visibility flag and an updateAt
 * stamp; no logic.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A song-selection theme or activity (专题).
 */
public class ThemeInfo implements Serializable {
	public String uuid;
	public String name;
	public String desc;
	public String type;
	public String poster;
	public String posterSmall;
	public boolean isVisible;
	public long updateAt;
}
