/*
 * Tracks the same line, word and progress state as LyricsRefresher, but drives a ScrollViewLyrics.
 * Its own thread calls updateLyricState and then refreshView every intervalMs. start creates that
 * thread once. stop clears running, interrupts and drops the thread, and wakes a paused loop.
 * setLines stores the list and posts a ScrollUpdateTask to a Handler on the thread that
 * constructed this object; that task runs one update and redraw at once. updateLyricState is
 * synchronized, so the posted task and the loop thread never update the state at the same moment.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.os.Handler;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;
import com.iflytek.ichang.player.MediaProgress;

import java.util.List;

/**
 * 滚动歌词刷新器
 */
public final class ScrollLyricsRefresher implements Runnable {
	/**
	 * Package-visible so that ScrollUpdateTask can redraw through it and read the lines.
	 */
	ScrollViewLyrics  scrollView = null;
	List<Sentence>    lines = null;          // 台词对象。

	private LyricsTarget target = null;

	private int       currentLineIndex = -1;                // 当前播放的台词行的索引，该行索引对应的台词文本在this.lines中得到。
	private long      lineStartTime = 0;                    // 当前播放的台词的开始时间，lineStartTime <= 当前播放时间。
	private long      lineEndTime = 0;                    // 当前播放的台词的结束时间，lineEndTime > 当前播放时间。
	private int       wordIndex = 0;                    // 当前播放的词的索引，该索引对应的词在该行台词中的索引，this.lines.get(this.currentLineIndex).getTone(this.wordIndex)
	private long      wordStartTime = 0;            // 当前播放的词的开始时间，wordStartTime <= 当前播放时间。
	private long      wordEndTime = 0;                    // 当前播放的词的结束时间，wordEndTime > 当前播放时间。
	private long      position = 0;                                    // 播放时间，
	private float     progress = 0;                                        // 当前词的播放进度，0~1。
	private Thread    thread = null;
	private boolean   running = false;
	private int       intervalMs = 20;
	/**
	 * Begin time of the first word of the first line, written by ScrollUpdateTask.
	 */
	long          timeOffset = 0;
	private boolean   followPlayback = true;             // 是否跟随播放器
	private MediaProgress             player = null;
	private StyleListener             Listener = null;        // 样式监听者
	private boolean                   paused = false;
	private Handler                   handler = new Handler();
	/**
	 * LyricsSurfaceView reads this value as the position to show while the user is dragging.
	 */
	private long                      lyricShift = 0;        // 歌词位移时间
	private long                      lastSeekTime = 0;        // 上一次Seek时间
	private long                      seekOffset = 0;        // Seek的时间偏移

	ScrollLyricsRefresher(ScrollViewLyrics scrollView) {
		this.scrollView = scrollView;
	}

	final void setLines( List<Sentence> lines ) {
		this.lines = lines;
		this.handler.post( new ScrollUpdateTask( this ) );
	}

	public final void setPlayer( MediaProgress player ) {
		this.player = player;
	}

	/**
	 * 刷新器重置
	 */
	public final void reset() {
		this.currentLineIndex = -1;
		this.lineStartTime = 0;
		this.lineEndTime = 0;
		this.wordIndex = 0;
		this.wordStartTime = 0;
		this.wordEndTime = 0;
		this.position = 0;
		this.progress = 0;
	}

	/**
	 * 启动刷新器，该刷新器是启动一个新的线程处理，该线程用于根据播放进度，刷新歌词状态。
	 * 如果刷新器已经在运行，则无效。
	 */
	public final synchronized void start() {

		// running is true only between start and stop, so a second start while running is ignored,
		// and a start after stop makes a fresh thread.
		if ( this.running == false ) {
			this.running = true;
			this.thread = new Thread( this );
			this.thread.start();
		}
	}

	/**
	 * 停止刷新器
	 */
	public final synchronized void stop() {
		this.running = false;
		if ( this.thread != null ) {
			// The interrupt cuts a pending sleep short; run prints the exception, then sees
			// running is false and exits. When updateLyricState calls stop from the loop thread
			// itself, the thread interrupts itself, so its next sleep throws at once.
			this.thread.interrupt();
			this.thread = null;
		}
		this.paused = false;
		this.signalResume();
	}

	private synchronized void awaitResume() {
		// Waits while paused; an interrupt is printed and the wait is retried.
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

				this.scrollView.refreshView();
				// With the 20 ms interval, 5 ms of work gives a 15 ms sleep; work of 20 ms or more
				// gives no sleep.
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
	 * Unlike LyricsRefresher, this runs updateProgress once at the end, for every branch except
	 * the finished-lyrics return.
	 */
	final synchronized void updateLyricState() {
		if ( this.lines == null || this.lines.size() <= 0 ) {
			return;
		}

		//取得当前播放时间

		if ( this.player != null && this.followPlayback ) {
			this.position = this.player.getPosition();
		}

		if ( this.position < 0 ) {
			this.position = 0;
		}

		if ( this.Listener != null ) {
			this.player.getDuration();
		}

		// Stops the loop once the position reaches a positive duration, while still completing
		// this update.
		if ( this.player != null && this.position >= this.player.getDuration() && this.player.getDuration() > 0 ) {
			this.stop();
		}

		if ( this.currentLineIndex == -1 ) {
			// 当前未显示任何歌词，可能刚刚开始或者刚刚Seek

			//查找当前时间正好处于某个词中，如果有则得到当前播放行的索引，行开始时间，行结束时间，当前词的索引，当前词的开始时间，当前词的结束时间。
			this.findLineAt( 0, this.lines.size() );
			//设置当前词的开始时间，结束时间，在当前台词行中的索引
			this.updateWordRange();
		} else if ( this.position >= this.lineStartTime && this.position < this.lineEndTime ) {
			//一点一点显示歌词刷新

			// 仍在当前播放行中，检测是否还在当前播放的词中
			if ( this.position < this.wordStartTime || this.position >= this.wordEndTime ) {
				if ( this.position >= this.wordEndTime ) {
					// 时间按正常前进，从当前词向后查找
					this.findWordAt( this.wordIndex, -1 );
				} else {
					// 时间发生了后退，例如拖动进度条。
					this.findWordAt( 0, this.wordIndex );
				}
			}
		} else { // 不在当前播放行

			int nextLineIndex;
			if ( this.position >= lineEndTime ) {
				// A forward search starts after the current line; a backward search covers only
				// the lines before it.
				nextLineIndex = this.findLineAt( this.currentLineIndex + 1, this.lines.size() );
			} else {
				nextLineIndex = this.findLineAt( 0, this.currentLineIndex );
			}
			// 没找到下一行
			if ( nextLineIndex == -1 ) {
				// 歌词已播放完毕
				if ( this.currentLineIndex == this.lines.size() - 1 ) {
					// The index becomes lines.size(). Later updates keep it there, because a
					// forward search cannot start past it, unless the position moves back into an
					// earlier line.
					this.currentLineIndex++;
					return;
				}
			}
			this.wordIndex = 0;
			this.wordStartTime = 0;
			this.wordEndTime = 0;
			this.updateWordRange();
			// When no word matched, the range stays 0..0, which updateProgress can never match, so
			// progress stays at 0.
			if ( this.wordIndex == 0 ) {
				this.progress = 0;
			}
		}

		this.updateProgress();
	}

	/**
	 * Returns the index of the first non-null line in [startLine, endLine), clamped to the list,
	 * whose [begin, end) holds the position, and stores its window; returns -1 without changing
	 * anything.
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
			if ( this.position < end && this.position >= begin ) {
				this.currentLineIndex = i;
				this.lineStartTime = begin;
				this.lineEndTime = end;
				return this.currentLineIndex;
			}
		}
		return -1;
	}

	/**
	 * Searches every word of the current line from index 0. If none holds the position, the word
	 * fields keep their earlier values.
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

			if ( word.getBegin() <= this.position && word.getEnd() > this.position ) {
				this.wordStartTime = word.getBegin();
				this.wordEndTime = word.getEnd();
				this.wordIndex = i;
				return;
			}
		}
	}


	/**
	 * s is inclusive and e exclusive, and an e of -1 means the tone count. For example, once word
	 * 2 has ended, a search from index 2 checks words 2, 3 and so on, and stops at the first one
	 * that holds the position.
	 */
	private void findWordAt( final int s, int e ) {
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

		if ( e == -1 ) {
			e = line.getToneCount();
		}

		for ( int i = s; i < e; i++ ) {
			Tone word = line.getTone( i );
			if ( word == null ) {
				continue;
			}
			if ( word.getBegin() <= this.position && word.getEnd() > this.position ) {
				this.wordStartTime = word.getBegin();
				this.wordEndTime = word.getEnd();
				this.wordIndex = i;
				return;
			}
		}
	}

	/**
	 * For example, a word from 2000 to 2500 at position 2125 gives 125 / 500 = 0.25. Outside the
	 * word, progress is left unchanged.
	 */
	private void updateProgress() {
		if ( this.position >= this.wordStartTime && this.position < this.wordEndTime ) {
			this.progress = (float)( this.position - this.wordStartTime )
					/ (float)( this.wordEndTime - this.wordStartTime );
		}
	}

	protected final int getCurrentLineIndex() {
		return this.currentLineIndex;
	}

	/**
	 * 当前播放的词的索引，该索引对应的词在该行台词中的索引，this.lines.get(this.currentLineIndex).getTone(this.wordIndex)
	 */
	protected final int getWordIndex() {
		return this.wordIndex;
	}

	/**
	 * 当前词的播放进度，0~1。
	 */
	protected final float getProgress() {
		return this.progress;
	}

	/**
	 * 台词对象
	 */
	protected final List<Sentence> getLines() {
		return this.lines;
	}

	/**
	 * 设置Seek的时间偏移。
	 */
	public final void setSeekPosition( long p ) {
		this.seekOffset = p;
	}

	/**
	 * @param lyricShift the lyricShift to set
	 */
	public final void setLyricShift( long lyricShift ) {
		this.lyricShift = lyricShift;
	}

	/**
	 * @return the lyricShift
	 */
	public final long getLyricShift() {
		return this.lyricShift;
	}


	/**
	 * 设置歌词绑定的目标
	 * @param t
	 */
	public final void setTarget( LyricsTarget t ) {
		this.target = t;
	}

}
