/*
 * Supplies a float scroll offset, which SongRecordLyrics subtracts from its row positions on each
 * frame.
 */
package com.iflytek.ichang.ui.view.lyrics;

public abstract interface ScrollOffsetSource {

	public abstract float getScrollOffset();
}
