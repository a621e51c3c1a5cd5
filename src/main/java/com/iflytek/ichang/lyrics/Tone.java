/*
 * Holds one timed piece of lyric text; the parser fills begin and end in milliseconds and drops
 * tones whose text stays empty.
 */
package com.iflytek.ichang.lyrics;

/**
 * 音阶单元
 */
public final class Tone {
	/**歌词开始时间*/
	private long begin;
	/**歌词结束时间*/
	private long end;
	/**歌词文本*/
	private String text;
	
	public final long getBegin() {
		return begin;
	}

	public final void setBegin(long begin) {
		this.begin = begin;
	}

	public final long getEnd() {
		return end;
	}

	public final void setEnd(long end) {
		this.end = end;
	}
	
	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
