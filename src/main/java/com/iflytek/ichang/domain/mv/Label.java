/*
 * Holds one tag string; the empty constructor leaves it null for later filling.
 */
package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

/**
 * A custom label of a work.
 */
public class Label implements Serializable {
	public String tag;

	public Label() {
	}

	public Label(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
