/*
 * Tracks which lyric line and which word (tone) of that line the playback position falls in, and
 * how far through that word it is, as a fraction from 0 to 1. The run loop calls updateLyricState
 * and then asks the bound ViewLyrics to redraw, and it paces itself to one cycle per intervalMs.
 * updateLyricState takes the position from the MediaProgress player when followPlayback is set. It
 * then does one of three things: search every line from scratch, move within the current line word
 * by word, or search forward or backward for another line. The drawing side reads the result
 * through the getters.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.os.Handler;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;
import com.iflytek.ichang.player.MediaProgress;

import java.util.List;

/**
 * 台词刷新器
 */
public final class LyricsRefresher implements Runnable {


	/**
	 * Target length of one refresh cycle in milliseconds; run sleeps for whatever part of it the
	 * update and redraw left unused.
	 */
	private int                intervalMs = 25;

	/**
	 * -1 means no line has been found yet, which makes the next update search all lines. Once the
	 * last line has ended, it is pushed to lines.size().
	 */
	private int                currentLineIndex = -1;                // 当前播放的台词行的索引，该行索引对应的台词文本在this.lines中得到。
	private long               lineStartTime = 0;                    // 当前播放的台词的开始时间，lineStartTime <= 当前播放时间。
	private long               lineEndTime = 0;                    // 当前播放的台词的结束时间，lineEndTime > 当前播放时间。
	private int                wordIndex = 0;                    // 当前播放的词的索引，该索引对应的词在该行台词中的索引，this.lines.get(this.currentLineIndex).getTone(this.wordIndex)
	private long               wordStartTime = 0;            // 当前播放的词的开始时间，wordStartTime <= 当前播放时间。
	private long               wordEndTime = 0;                    // 当前播放的词的结束时间，wordEndTime > 当前播放时间。
	/**
	 * Position in milliseconds, refreshed from the player on each update while followPlayback is
	 * true, and clamped to at least 0.
	 */
	private long               playPosition = 0;                                    // 播放时间，
	/**
	 * Keeps its previous value on updates where the position lies outside the current word's
	 * range.
	 */
	private float              progress = 0;                                        // 当前词的播放进度，0~1。
	private Thread             thread = null;
	private boolean            running = false;
	private long               lastFrameTime = 0;
	private boolean            followPlayback = true;             // 是否跟随播放器

	private MediaProgress      player = null;
	private StyleListener Listener = null;
	/**
	 * While true, the run loop blocks in awaitResume after each frame. stop clears it and
	 * notifies, so the loop can leave.
	 */
	private boolean            paused = false;
	private ViewLyrics lyricsView = null;
	private List<Sentence>     lines = null;
	private Handler            handler = new Handler();

	LyricsRefresher(ViewLyrics lyricsView) {
		this.lyricsView = lyricsView;
	}

	/**
	 * Clears running and paused and wakes a waiting loop, so run exits after its current iteration
	 * instead of blocking in awaitResume.
	 */
	private synchronized void stop() {
		this.running = false;
		this.paused = false;
		this.signalResume();
	}

	/**
	 * Waits on this object's monitor for as long as paused is true. An interrupt is printed and
	 * the wait is retried, so only clearing paused plus a notify ends it.
	 */
	private synchronized void awaitResume() {
		while ( this.paused ) {
			try {
				this.wait();
			} catch ( InterruptedException e ) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void signalResume() {
		this.notify();
	}

	public final void run() {

		while ( this.running ) {
			try {
				long startTime = System.currentTimeMillis();
				this.updateLyricState();
				this.lyricsView.refreshLyrics();
				// The sleep is intervalMs minus the work time. For example, 7 ms of work gives an
				// 18 ms sleep; 25 ms of work or more gives no sleep at all.
				long eclipsed = System.currentTimeMillis() - startTime;
				eclipsed = this.intervalMs - eclipsed;

				if ( eclipsed > 0 ) {
					Thread.sleep( eclipsed );
				}
				this.awaitResume();

			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Does nothing for a null or empty line list. Otherwise one of the three branches below is
	 * chosen from currentLineIndex and the current line's time window.
	 */
	private synchronized void updateLyricState() {

		if ( this.lines != null && this.lines.size() > 0 ) {

			//取得当前播放时间

			if ( this.player != null && this.followPlayback ) {
				this.playPosition = player.getPosition();
			}

			if ( this.playPosition < 0 ) {
				this.playPosition = 0;
			}

			if ( this.Listener != null ) {
				this.player.getDuration();
			}

			// Stops the loop once the position reaches a positive duration; the rest of this
			// update still runs.
			if ( this.player != null && this.playPosition >= this.player.getDuration() && this.player.getDuration() > 0 ) {
				this.stop();
			}

			if ( this.currentLineIndex == -1 ) {
				// 当前未显示任何歌词，可能刚刚开始或者刚刚Seek


				//查找当前时间正好处于某个词中，如果有则得到当前播放行的索引，行开始时间，行结束时间，当前词的索引，当前词的开始时间，当前词的结束时间。
				this.findLineAt( 0, this.lines.size() );
				//设置当前词的开始时间，结束时间，在当前台词行中的索引
				this.updateWordRange();
				// Progress changes only if a word containing the position was found; otherwise it
				// keeps its old value.
				this.updateProgress();
			} else if ( this.playPosition >= this.lineStartTime && this.playPosition < this.lineEndTime ) {
				//一点一点显示歌词刷新
				// 仍在当前播放行中，检测是否还在当前播放的词中
				if ( this.playPosition < this.wordStartTime || this.playPosition >= this.wordEndTime ) {
					if ( this.playPosition >= this.wordEndTime ) {
						// 时间按正常前进，从当前词向后查找
						this.findWordAt( this.wordIndex, -1 );
					} else {
						// 时间发生了后退，例如拖动进度条。
						this.findWordAt( 0, this.wordIndex );
					}
				}
				this.updateProgress();
			} else { // 不在当前播放行


				// Past the current line's end, the search runs forward from the next line. Before
				// its start, the search runs over earlier lines only.
				int nextLineIndex;
				if ( this.playPosition >= lineEndTime ) {
					nextLineIndex = findLineAt( this.currentLineIndex + 1, this.lines.size() );
				} else {
					nextLineIndex = findLineAt( 0, this.currentLineIndex );
				}
				// If no line holds the position and the current line is the last one, the index
				// moves past the end and the update ends. If later lines remain, the old line
				// index is kept and only the word state is reset below.
				if ( nextLineIndex == -1 ) {
					if ( this.currentLineIndex == this.lines.size() - 1 ) { // 歌词已播放完毕
						this.currentLineIndex++;
						return;
					}
				}
				this.wordIndex = 0;
				this.wordStartTime = 0;
				this.wordEndTime = 0;
				this.updateWordRange();
				// When no word matched, the word range stays at 0..0, which updateProgress can
				// never match, so progress stays at 0.
				if ( this.wordIndex == 0 ) {
					this.progress = 0;
				}

				this.updateProgress();
			}
		}
	}

	/**
	 * Scans [startLine, endLine), clamped to the list, for the first non-null line whose half-open
	 * window [begin, end) holds playPosition, and stores its index and window. For example, lines
	 * [0,3000) and [3000,6000) at position 4500 give 1. On -1 no state changes.
	 */
	private int findLineAt( int startLine, int endLine ) {
		if ( this.lines == null || this.lines.size() <= 0 ) {
			return -1;
		}
		if ( startLine < 0 ) {
			startLine = 0;
		}
		if ( endLine > this.lines.size() ) {
			endLine = this.lines.size();
		}
		for ( int i = startLine; i < endLine; i++ ) {
			Sentence line = this.lines.get( i );
			if ( line == null ) {
				continue;
			}
			long begin = line.getBegin();
			long end = line.getEnd();

			// 找到当前正在播放的一行
			if ( this.playPosition < end && this.playPosition >= begin ) {
				this.currentLineIndex = i;
				this.lineStartTime = begin;
				this.lineEndTime = end;
				return this.currentLineIndex;
			}
		}
		return -1;
	}

	/**
	 * Stores the range and index of the first word of the current line whose [begin, end) holds
	 * playPosition. If no word matches, the word fields keep their earlier values.
	 */
	private void updateWordRange() {
		if ( this.lines == null || this.lines.size() <= 0 ) {
			return;
		}
		if ( this.currentLineIndex < 0 || this.currentLineIndex >= this.lines.size() ) {
			return;
		}
		Sentence line = this.lines.get( this.currentLineIndex );
		if ( line == null ) {
			return;
		}
		int wordCount = line.getToneCount();
		for ( int i = 0; i < wordCount; i++ ) {
			Tone word = line.getTone( i );
			if ( word == null ) {
				continue;
			}
			if ( word.getBegin() <= this.playPosition && word.getEnd() > this.playPosition ) {
				this.wordStartTime = word.getBegin();
				this.wordEndTime = word.getEnd();
				this.wordIndex = i;
				return;
			}
		}

	}

	/**
	 * Same match as updateWordRange, limited to word indices [start, end), where an end of -1
	 * means the line's tone count. A forward search starts at the current word; a backward search
	 * stops just before it.
	 */
	private void findWordAt( int start, int end ) {
		if ( this.lines == null || this.lines.size() <= 0 ) {
			return;
		}
		if ( this.currentLineIndex < 0 || this.currentLineIndex >= this.lines.size() ) {
			return;
		}
		Sentence line = this.lines.get( this.currentLineIndex );
		if ( line == null ) {
			return;
		}

		if ( end == -1 ) {
			end = line.getToneCount();
		}

		for ( int i = start; i < end; i++ ) {
			Tone word = line.getTone( i );
			if ( word == null ) {
				continue;
			}
			if ( word.getBegin() <= this.playPosition && word.getEnd() > this.playPosition ) {
				this.wordStartTime = word.getBegin();
				this.wordEndTime = word.getEnd();
				this.wordIndex = i;
				return;
			}
		}
	}

	/**
	 * Fraction of the current word that has elapsed. For example, a word from 1000 to 1400 at
	 * position 1100 gives 100/400 = 0.25. The range check keeps the divisor positive.
	 */
	private void updateProgress() {
		if ( this.playPosition >= this.wordStartTime && this.playPosition < this.wordEndTime ) {
			this.progress = (float)( this.playPosition - this.wordStartTime )
					/ (float)( this.wordEndTime - this.wordStartTime );
		}
	}

	public final int getCurrentLineIndex() {
		return this.currentLineIndex;
	}

	protected final int getWordIndex() {
		return this.wordIndex;
	}

	protected final float getProgress() {
		return this.progress;
	}

	protected final List<Sentence> getLines() {
		return this.lines;
	}
}
