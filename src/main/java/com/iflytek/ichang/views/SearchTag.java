/*
 * Immutable value holding a tag's text and two resource ids; they are set once in the constructor
 * and only read afterwards.
 */
package com.iflytek.ichang.views;

/**
 * 搜索页的一个热词标签: 文字, 背景和文字颜色资源. 资源为 -1 时 TagsView 用默认样式.
 */
public class SearchTag {

	private final String name;
	private final int bgResId;
	private final int colorResId;

	public SearchTag(String name, int bgResId, int colorResId) {
		this.name = name;
		this.bgResId = bgResId;
		this.colorResId = colorResId;
	}

	public final String getName() {
		return name;
	}

	public final int getBgResId() {
		return bgResId;
	}

	public final int getColorResId() {
		return colorResId;
	}
}
