/*
 * Plain serializable record of a tag's name, poster and description.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A topic tag.
 */
public class TopicTag implements Serializable {
	public String name;
	public String poster;
	public String desc;
}
