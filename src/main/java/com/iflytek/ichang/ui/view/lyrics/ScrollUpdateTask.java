/*
 * Runnable posted by ScrollLyricsRefresher.setLines. If the first line has tones, it records the
 * begin time of that line's first word in timeOffset. It then performs one state update and one
 * redraw without waiting for the refresh thread.
 */
package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;

final class ScrollUpdateTask implements Runnable {

	final ScrollLyricsRefresher slr;

	ScrollUpdateTask( ScrollLyricsRefresher slr ) {
		this.slr = slr;
	}

	@Override
	public final void run() {
		if ( this.slr.lines != null && this.slr.lines.size() > 0 ) {
			Sentence sl = this.slr.lines.get( 0 );
			if ( sl != null && sl.getToneCount() > 0 ) {
				Tone w = sl.getTone( 0 );
				this.slr.timeOffset = w.getBegin();
			}
		}
		slr.updateLyricState();
		slr.scrollView.refreshView();
	}
}
