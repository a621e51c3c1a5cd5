/*
 * A serializable wrapper around a single tag string.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A quick-comment label.
 */
public class CommentLabel implements Serializable {
	public String tag;
}
