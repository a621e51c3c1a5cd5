package com.iflytek.ichang.ui.view.lyrics;

/**
 * 歌词自绘
 * */
public interface LyricsDrawer {
	/** 开始绘制 */
	public void drawFrame();
}
