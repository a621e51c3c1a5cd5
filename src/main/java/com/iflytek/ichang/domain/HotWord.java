/*
 * A serializable search word with a flag; isRed and setRed follow boolean bean naming, so the bean
 * property is called red while the field is isRed.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A hot search word.
 */
public class HotWord implements Serializable {
	public String keyword;
	public boolean isRed;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public boolean isRed() {
		return isRed;
	}

	public void setRed(boolean red) {
		this.isRed = red;
	}
}
