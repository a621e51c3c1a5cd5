/*
 * Holds one lyric line: its text, begin and end times, the ordered Tones it is made of, and the
 * color and highlight index used for display. setMode and resetHighlight both set highlightIndex
 * to -1, and getText rebuilds part of the line from a range of tones.
 */
package com.iflytek.ichang.lyrics;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 一句歌词单元
 * 
 */
public final class Sentence {
	/** 男声 前奏 间奏特有颜色：浅蓝 */
	public static final int MALE_COLOR = Color.parseColor("#00c6ff");
	/** 女声 前奏 间奏特有颜色：浅红 */
	public static final int FEMALE_COLOR = Color.parseColor("#ff0048");
	/** 合唱 前奏 间奏特有颜色：绿色 */
	public static final int CHORUS_COLOR = Color.parseColor("#1cb303");

	/**
	 * 段落内容
	 */
	private String name;
	/**
	 * 开始时间
	 */
	private long begin;
	/**
	 * 结束时间
	 */
	private long end;
	/**
	 * 增加到歌词显示view中的画笔的颜色
	 */
	private int color = 0;
	/**
	 * 高亮区域索引
	 */
	private int highlightIndex = 0;
	/**
	 * 唱词模式
	 */
	private String mode;
	/**
	 * 段落中的音阶信息
	 */
	private ArrayList<Tone> tones = new ArrayList<Tone>();
	
	/**
	 * 歌词文本缓冲
	 */
	private StringBuilder textBuffer = new StringBuilder();

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void addTone(Tone tone) {
		tones.add(tone);
	}

	/**
	 * Returns null rather than throwing for an index at or past the end.
	 */
	public final Tone getTone(int index) {
		return index >= tones.size() ? null : tones.get(index);
	}

	/**
	 * Only "man", "woman" and "chorus" change the color; any other value, including null, is
	 * stored as the mode and leaves color and highlight untouched.
	 */
	public final void setMode(String mode) {
		if ("man".equals(mode)) {
			color = MALE_COLOR;
			highlightIndex = -1;
		} else if ("woman".equals(mode)) {
			color = FEMALE_COLOR;
			highlightIndex = -1;
		} else if ("chorus".equals(mode)) {
			color = CHORUS_COLOR;
			highlightIndex = -1;
		}
		this.mode = mode;
	}

	/**
	 * Returns 0 until setMode or setColor assigns a color.
	 */
	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getHighlightIndex() {
		return highlightIndex;
	}

	/**
	 * 重置高亮index
	 */
	public final void resetHighlight() {
		highlightIndex = -1;
	}

	/**
	 * 返回音阶数量
	 */
	public final int getToneCount() {
		return tones.size();
	}

	/**
	 * 获取起始时间
	 * 
	 * @return
	 */
	public final long getBegin() {
		return begin;
	}

	/**
	 * 设置章节起始位置
	 * 
	 * @param begin
	 */
	public final void setBegin(long begin) {
		this.begin = begin;
	}

	/**
	 * 获取章节唱词 结束位置
	 * 
	 * @return
	 */
	public final long getEnd() {
		return end;
	}

	/**
	 * 设置章节唱词结束位置
	 * 
	 * @param end
	 */
	public final void setEnd(long end) {
		this.end = end;
	}

	/**
	 * 取得从start到length（不含）之间音阶的文本。
	 * 
	 * @return
	 */
	public synchronized final String getText(int start, int length) {
		// Both bounds are clamped into range, so with 3 tones getText(-1, 5) returns all three
		// texts and getText(2, 1) returns ""; the method is synchronized because it reuses the
		// shared textBuffer.
		int toneCount = tones.size();
		if (toneCount == 0) {
			return "";
		}
		int index = Math.min(toneCount - 1, Math.max(0, start));
		int endTone = Math.max(0, Math.min(toneCount, length));
		if (textBuffer.length() > 0) {
			textBuffer.setLength(0);
		}
		if (index < endTone) {
			for (; index < endTone; index++) {
				textBuffer.append(tones.get(index).getText());
			}
		}
		return textBuffer.toString();
	}

	/**
	 * 获取所有tone
	 */
	public final ArrayList<Tone> getTones() {
		// Returns the live list, so changes made by the caller alter this sentence.
		return tones;
	}
}
