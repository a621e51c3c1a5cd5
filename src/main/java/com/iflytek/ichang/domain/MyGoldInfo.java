/*
 * Plain serializable record of one gold entry; nothing here checks that mode holds one of the
 * three GOLD_MODE constants declared below.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A gold (金币) reward entry of the user's gold page.
 */
public class MyGoldInfo implements Serializable {
	public String uuid;
	public String title;
	public String desc;
	public int gold;
	public int mode;

	public static final int GOLD_MODE_DEF = 0;
	public static final int GOLD_MODE_NO = 1;
	public static final int GOLD_MODE_COMPLETE = 2;
}
