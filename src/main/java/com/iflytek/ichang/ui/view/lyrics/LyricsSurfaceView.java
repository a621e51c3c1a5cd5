/*
 * Draws scrolling lyrics on a transparent SurfaceView placed on top of the window. The current
 * line appears in a larger bold paint, with a hard colour edge that moves across it word by word;
 * nearby lines use a smaller paint that fades with distance from the centre line. refreshLyrics
 * reads the current line from the ScrollLyricsRefresher. When the line changes, it feeds the pixel
 * change in scroll offset to a ScrollAnimator, then draws a frame by locking the holder's canvas.
 * onDraw paints the current line and the lines above it, and drawLines paints the lines below.
 * Drawing happens only between surfaceCreated and surfaceDestroyed, and the layout sizes come from
 * onSizeChanged.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.CommonUtils;

import java.util.List;

public final class LyricsSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		LyricsTarget {
	/**
	 * Source of the line list, current line, word index and word progress, read again on every
	 * frame.
	 */
	private ScrollLyricsRefresher scrollModel = null;
	private Paint                 highlightPaint = null;
	private Paint                 linePaint = null;
	private Paint                 accentPaint = null;
	private Paint                 titlePaint = null;
	//整行的宽度
	private float                 currentLineWidth = 0.0f;

	private float viewWidth;
	private float viewHeight;

	/**
	 * Line index from the previous frame. A change starts the scroll animation in refreshLyrics
	 * and clears currentLineWidth in onDraw.
	 */
	private int   lastLineIndex = 0;
	/**
	 * Pixel offset of the last line scrolled to: its index times one row pitch (rowPadding +
	 * lineTextSize).
	 */
	private float lastOffset;
	/**
	 * Gap between rows, set in onSizeChanged so that eight normal lines, one highlighted line and
	 * nine gaps fill the height.
	 */
	private int   rowPadding = 0;
	private int   lineTextSize = 0;
	private int   highlightTextSize = 0;

	/**
	 * Vertical pixel shift applied to every row. The scroller's value is subtracted from it on
	 * each frame, and vertical drags add to it.
	 */
	private float  scrollOffset = 0.0f;
	private float  pendingOffset = 0.0f;
	private final int   visibleLinesAbove = 5;
	private final int   visibleLinesBelow = 5;
	private int   minLineGap = 10;
	private int   maxLineGap = 11;
	private final int   touchSlop;
	private       int                   touchState;
	private       boolean               surfaceReady = false;
	private       ScrollOffsetSource    scroller = null;
	private       ScrollAnimator        scrollAnimator = null;
	private float   leftPadding = 0.0f;
	private float   centerY = 0.0f;
	private float   rightPadding = 0.0f;
	private float   touchDownX, touchDownY;
	private boolean userScrolling = false;
	private long    currentPosition = 0;
	private long    adjustedPosition = 0;
	private long      rowHeight = 0L;
	private int       drawnLineIndex = -1;
	private int       scrollLineCount = 0;
	private float     scrollOffsetY = 0.0f;
	private boolean   seeking = false;
	private boolean   highlightEnabled = true;
	private boolean   showNoLyrics = false;
	private SurfaceHolder surfaceHolder;
			private LyricsTarget  target = null;            // 绑定目标

	private final float diff_y      = -0.25f;
	private final float max_diff_y  = 1.25f;
			/**
			 * Milliseconds added to the current position. Values from 10000 up to, but not
			 * including, 45000 switch highlighting off in onDraw.
			 */
			private       long                  lyricDelay       = 0L;

	/**
	 * Converts dp to pixels using the display density, rounded to nearest. For example, 20 dp at
	 * density 2.0 gives (int) 40.5 = 40.
	 */
	private int dpToPx(float dp) {
		float density = this.getContext().getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5f);
	}

	public LyricsSurfaceView(Context context, ScrollLyricsRefresher scrollModel) {
		super( context );
		this.scrollModel = scrollModel;

		this.touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
		this.highlightTextSize = this.dpToPx( 20 );
		// Normal lines are 80% of the highlight size; for example, a 40 px highlight gives 32 px
		// lines.
		this.lineTextSize = (int) ( this.highlightTextSize / 1.25 );

		this.linePaint = new Paint();
		linePaint.setTextAlign( Paint.Align.CENTER );
		linePaint.setColor( Color.WHITE );
		linePaint.setAntiAlias( true );             //抗锯齿
		linePaint.setDither( true );        //防抖动
		linePaint.setTextSize( lineTextSize );
		// Starting opacity only; drawLine sets the alpha again for each line.
		linePaint.setAlpha( 127 );
		linePaint.setTypeface( Typeface.DEFAULT );

		//白色高亮
		this.highlightPaint = new Paint();
		this.highlightPaint.setTextAlign( Paint.Align.CENTER );
		this.highlightPaint.setAntiAlias( true );
		this.highlightPaint.setTextSize( this.highlightTextSize );
		this.highlightPaint.setColor( Color.WHITE );
		this.highlightPaint.setTypeface( Typeface.DEFAULT_BOLD );

		this.accentPaint = new Paint();
		this.accentPaint.setColor( Color.YELLOW );
		// These starting paddings are replaced in onSizeChanged.
		this.leftPadding = this.dpToPx( 109 );
		this.rightPadding = this.dpToPx( 519 );

		this.titlePaint = new Paint();
		this.titlePaint.setColor( Color.YELLOW );
		this.titlePaint.setTextSize( 32 );

		// 0：未触摸
		this.touchState = 0;


		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback( this );

		// The surface sits above the window with a transparent pixel format, so cleared pixels
		// show whatever lies beneath.
		this.setZOrderOnTop( true );
		this.surfaceHolder.setFormat( PixelFormat.TRANSPARENT );
		// The same animator is started in refreshLyrics and read as the offset source in onDraw.
		this.scrollAnimator = new ScrollAnimator();
		this.scroller = this.scrollAnimator;
	}

	/**
	 * Draws at once through onDraw(null), which locks the holder's canvas itself, instead of
	 * waiting for a view invalidation. The scroll animation runs for 500 ms and covers one row
	 * pitch per line moved.
	 */
	@SuppressLint("WrongCall")
	public final void refreshLyrics() {
			int newIndex = this.scrollModel.getCurrentLineIndex();
			if ( this.lastLineIndex != newIndex && newIndex != -1 ) {
				float newOffset = newIndex * ( this.rowPadding + this.lineTextSize );
				this.scrollAnimator.addProgress( newOffset - this.lastOffset );
				this.lastOffset = newOffset;
				this.scrollAnimator.setDuration( 500L );
				this.scrollAnimator.start();
			}
		this.onDraw( null );
	}

	/**
	 * Consumes every event. A press records the touch point. A move beyond touchSlop on either
	 * axis switches to dragging and re-anchors the point. Up or cancel ends the gesture.
	 */
	@Override
	public final boolean onTouchEvent( MotionEvent event ) {
		// getActionMasked strips the pointer index from multi-touch actions; it does not exist
		// before Froyo, so getAction is used there.
		final int action = ( Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ) ? event.getAction() : event.getActionMasked();
		final float x = event.getX();
		final float y = event.getY();
		// touchState：0 未触摸，1 已按下，2 正在拖动
		switch ( action ) {
			// Every branch of the inner switch returns, so a move never falls through into the
			// ACTION_DOWN case.
			case MotionEvent.ACTION_MOVE:
				switch ( this.touchState ) {
					case 1:
						if ( Math.abs( x - touchDownX ) > this.touchSlop
								|| Math.abs( y - touchDownY ) > this.touchSlop ) {
							this.touchState = 2;
							this.touchDownX = x;
							this.touchDownY = y;
						}
						return true;
					case 2:
						final float step = y - touchDownY;
						if ( step != 0 ) {
							this.userScrolling = true;
							this.touchDownY = y;
							// A drag moves the lyrics only when seeking and highlightEnabled are
							// both true; otherwise it just tracks the finger.
							if ( seeking && highlightEnabled ) {
								this.scrollOffset += step;
							}
						}
						return true;
					default:
						return true;
				}
			case MotionEvent.ACTION_DOWN:
				if ( this.touchState == 0 ) {

					this.touchState = 1;
					this.touchDownX = x;
					this.touchDownY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if ( this.touchState == 2 ) {
					this.userScrolling = false;
				}
				this.touchState = 0;
				break;
		}
		return true;
	}

	/**
	 * Runs under the same monitor that surfaceDestroyed takes, so a frame in progress finishes
	 * before the surface is marked gone.
	 */
	@Override
	protected final synchronized void onDraw( Canvas canvas ) {

		if ( !this.surfaceReady ) {
			return;
		}
		// A null argument means draw onto the surface. lockCanvas returns null when no surface is
		// available, and the frame is then skipped.
		if ( canvas == null ) {
			canvas = this.surfaceHolder.lockCanvas();
		}
		if ( canvas == null ) {
			return;
		}

		// Clears to transparent pixels rather than a colour, matching the transparent surface
		// format.
		canvas.drawColor( 0, PorterDuff.Mode.CLEAR );//清屏

		this.drawnLineIndex = this.scrollModel.getCurrentLineIndex();

		this.scrollOffset -= this.scroller.getScrollOffset();

		// Whole rows scrolled, truncated toward zero; for example, scrollOffset -130 with a 62 px
		// pitch gives 2. The next line keeps the remainder inside one row: centerY + 124 - 130 =
		// centerY - 6.
		this.scrollLineCount = ( int ) ( -this.scrollOffset / ( this.rowPadding + this.lineTextSize ) );

		this.scrollOffsetY = this.centerY + this.scrollLineCount * ( this.rowPadding + this.lineTextSize ) + this.scrollOffset;


		if ( this.userScrolling ) {
			this.currentPosition = this.scrollModel.getLyricShift();
			if ( this.currentPosition >= 0 ) {
				this.adjustedPosition = this.currentPosition + this.lyricDelay;
				CommonUtils.formatDuration( (double) this.currentPosition  );
				CommonUtils.formatDuration( (double) this.adjustedPosition  );

			}
		}

		List<Sentence> lines = this.scrollModel.getLines();
		try {
			// currentLineWidth is measured once per line, and it is cleared whenever the drawn
			// line changes.
			if ( this.drawnLineIndex != this.lastLineIndex ) {
				this.currentLineWidth = 0;
			}
			this.lastLineIndex = this.drawnLineIndex;

			this.adjustedPosition = this.currentPosition + this.lyricDelay;
			// Highlighting is off when the delay is in [10000, 45000) ms, or at position 0 with a
			// positive scrollOffset; in every other case it is on.
			if ( this.lyricDelay >= 10000L && this.lyricDelay < 45000L ) {
				this.highlightEnabled = false;
			} else if ( this.currentPosition == 0 && this.scrollOffset > 0.0f ) {
				this.highlightEnabled =  false;
			} else {
				this.highlightEnabled = true;
			}

			// An index equal to the list size, set once the last line has ended, is accepted here.
			// The loop skips that index and still draws the earlier lines.
			if ( lines != null && drawnLineIndex <= scrollModel.getLines().size() && drawnLineIndex >= 0 ) {
				List<Sentence> draw_lyricsLines = scrollModel.getLines();
				final int lines_count = draw_lyricsLines.size();
				final int firstCurrentLineIndex = scrollModel.getCurrentLineIndex();
				for ( int curIndex = drawnLineIndex; curIndex >= 0; curIndex-- ) {
					if ( curIndex >= lines_count ) {
						continue;
					}
					Sentence line = draw_lyricsLines.get( curIndex );
					//找出当前是之前显示的第几行
					int line_offset = drawnLineIndex - curIndex;
					if ( line == null ) {
						continue;
					}
					float offsetY;
					offsetY = (float) ( this.centerY - line_offset * ( this.rowPadding + this.lineTextSize ) + ( this.rowPadding + this.lineTextSize ) * firstCurrentLineIndex + scrollOffset );

					int alpha = 127;
					// Rows within one pitch of the centre keep alpha 127. Farther rows fade along
					// 127 / (1 + e^(d / (2 * pitch) - 1)): a row just past one pitch gets about
					// 79, and d = 4 pitches gives 127 / 3.718 ≈ 34.
					if ( Math.round( Math.abs( offsetY - this.centerY ) ) > this.rowPadding + this.lineTextSize ) {
						alpha = (int) Math.round( 127 * ( 1 / ( 1.0 + Math.exp( Math.abs( offsetY - this.centerY ) / ( ( this.rowPadding + this.lineTextSize ) * 2 ) - 1 ) ) ) );
					}

					// 超出上方可见行数则停止绘制
					if ( offsetY < this.centerY - ( this.rowPadding + this.lineTextSize ) * this.visibleLinesAbove ) {
						break;
					}

					// The current line is drawn with highlightPaint. Its shader edge sits where
					// the sung part ends: the width of the words before wordIndex plus progress
					// times the current word's width.
					if ( this.drawnLineIndex == curIndex ) {
						int currentLineIndex = this.scrollModel.getCurrentLineIndex();
						int wordIndex = this.scrollModel.getWordIndex();
						float progress = this.scrollModel.getProgress();
						String fw = line.getName();
						//设置好当前行的宽度
						if ( this.currentLineWidth == 0.0f ) {
							this.currentLineWidth = this.highlightPaint.measureText( fw );
						}
						//当想要高亮的字距离最开始的偏移量   整行歌词距离最开始的偏移量   当前高亮字的宽度
						String prev_words = line.getText( 0, wordIndex );
						//算出高亮歌词最开始的偏移量
						float prev_width = this.highlightPaint.measureText( prev_words );
						String current_words = line.getText( wordIndex, wordIndex + 1 );            //歌词一个个的词
						float current_width = this.highlightPaint.measureText( current_words );

						int TOP = 0;
						// Lines wider than the view are shifted left so the sung edge stays near
						// the middle. For example, with a 720 px view and a 1200 px line, a sung
						// width of 500 gives a shift of 500 - 360 = 140. Near the end the shift
						// caps at 1200 - 720 = 480, so the line's end meets the right edge.
						if ( currentLineWidth > viewWidth ) {
							float overWidth = prev_width + progress * current_width;
							float gradientStartOffSet = 0.0f;                   //渐变开始的偏移量
							if ( overWidth > viewWidth / 2 && currentLineWidth - overWidth > viewWidth / 2 ) {
								gradientStartOffSet = overWidth - viewWidth / 2;
							} else if ( currentLineWidth - overWidth < viewWidth / 2 ) {
								gradientStartOffSet = currentLineWidth - viewWidth;
							}
							// A one-pixel gradient with stops at 0 and 0.01 and CLAMP tiling gives
							// a hard edge: pixels left of it take #EB2896, and pixels right of it
							// take white.
							LinearGradient linearGradient = new LinearGradient(
									(int) ( prev_width - gradientStartOffSet + current_width * progress
											- 1 ),
									TOP,
									(int) ( prev_width - gradientStartOffSet + current_width * progress ),
									TOP,
									new int[]{Color.parseColor( "#EB2896" ), Color.WHITE},
									new float[]{0, 0.01f},
									Shader.TileMode.CLAMP );
							this.highlightPaint.setShader( linearGradient );
							float highlight_Y = ( this.centerY + ( this.rowPadding + this.lineTextSize ) * currentLineIndex + scrollOffset );

							// With centre alignment, an x of width / 2 - shift puts the line's
							// left edge at -shift.
							canvas.drawText( fw, ( currentLineWidth / 2 - gradientStartOffSet ), highlight_Y, highlightPaint );
						} else {
							// A line that fits is centred, so its left edge is at viewWidth / 2 -
							// width / 2, and the edge is offset from there.
							LinearGradient linearGradient = new LinearGradient(
									(int) ( viewWidth / 2 - currentLineWidth / 2 + prev_width
											+ current_width * progress - 1 ),
									TOP,
									(int) ( prev_width + ( viewWidth / 2 - currentLineWidth / 2 )
											+ current_width * progress ),
									TOP,
									new int[]{Color.parseColor( "#EB2896" ), Color.WHITE},
									new float[]{0, 0.01f},
									Shader.TileMode.CLAMP
							);
							this.highlightPaint.setShader( linearGradient );

							float highlight_Y = ( this.centerY + ( this.rowPadding + this.lineTextSize ) * currentLineIndex + scrollOffset );
							canvas.drawText( fw, (float) ( viewWidth / (float) 2 ), highlight_Y, highlightPaint );
						}


					} else {

						this.drawLine( line, canvas, curIndex, alpha );
					}
				}
				// The rows below the current line are drawn after the upward pass.
				this.drawLines( canvas, drawnLineIndex );

			} else if ( this.showNoLyrics ) {
				final float y = this.centerY;
				final float width = this.linePaint.measureText( "该歌曲无歌词" );
				final Sentence noLyricsLine = new Sentence();
				noLyricsLine.setName( "该歌曲无歌词" );
				if ( width > viewWidth ) {
					canvas.drawText( "该歌曲无歌词", width / 2, y, this.linePaint );
				} else {
					canvas.drawText( "该歌曲无歌词", viewWidth / 2, y, this.linePaint );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			// The canvas is posted even after an exception, because a locked canvas must be
			// unlocked before the next lockCanvas.
			surfaceHolder.unlockCanvasAndPost( canvas );
		}
	}

	/**
	 * 画下面行的歌词(当前行后面的歌词)
	 */
	private void drawLines( Canvas canvas, final int drawnLineIndex ) {
		final List<Sentence> draw_lyricsLines = scrollModel.getLines();
		//已显示的前面的行数
		final int count = draw_lyricsLines.size();
		final int firstCurrentLineIndex = scrollModel.getCurrentLineIndex();
		// Starts at the current line, which the drawnLineIndex check below skips. Uses the same
		// alpha curve as above, and returns at the first row whose y passes the view height.
		for ( int i = drawnLineIndex; i < draw_lyricsLines.size(); i++ ) {
			if ( i < 0 ) {
				continue;
			} else if ( i >= count ) {
				break;
			}
			Sentence line = draw_lyricsLines.get( i );
			//最前面的行数，i代表0行第几行
			int line_leading_offset = i - drawnLineIndex;
			if ( line != null ) {
				float offsetY = (float) ( this.centerY + ( this.rowPadding + this.lineTextSize ) * line_leading_offset + ( this.rowPadding + this.lineTextSize ) * firstCurrentLineIndex + scrollOffset );
				//offsetY为中心线向下移动
				//当前行距离中心线的距离
				final float distance = Math.abs( offsetY - this.centerY );

				int alpha = 127;
				if ( Math.round( distance ) > this.rowPadding + this.lineTextSize ) {
					alpha = (int) Math.round( 127 * ( 1 / ( 1.0 + Math.exp( distance / ( ( this.rowPadding + this.lineTextSize ) * 2 ) - 1 ) ) ) );
				}

				if ( this.viewHeight < offsetY ) {
					return;
				}
				if ( this.drawnLineIndex != i ) {
					this.drawLine( line, canvas, i, alpha );
				}
			}
		}
	}

	// 画一行非当前播放行的歌词，alpha为该行的透明度
	private void drawLine( Sentence line, Canvas canvas, int lineIndexOfAllLyricsLines, int alpha ) {
		// Both branches reduce to y = centerY + lineIndex * pitch + scrollOffset; they differ only
		// in how the distance from the current line is signed. A line wider than the view is drawn
		// from the left edge, and a narrower one is centred.
		int currentLineIndex = this.scrollModel.getCurrentLineIndex();
		final String show_words = line.getName();
		final float   text_width = linePaint.measureText( show_words );
		// This changes the shared linePaint, so the last alpha set here also applies to the
		// no-lyrics message.
		linePaint.setAlpha( alpha );

		if ( currentLineIndex < lineIndexOfAllLyricsLines ) {
			//currentLineIndex 当前播放行，lineIndexOfAllLyricsLines 处于歌词数组中的第几行了
			float stripBase = this.centerY + ( lineIndexOfAllLyricsLines - currentLineIndex ) * ( this.rowPadding + this.lineTextSize );
			float y_position = stripBase + currentLineIndex * ( this.rowPadding + this.lineTextSize ) + scrollOffset;
			//浅色底
			Shader shader = new LinearGradient( 0, 0, 0, this.lineTextSize, new int[]{Color.BLACK, Color.WHITE}, null, Shader.TileMode.MIRROR );
			if ( text_width > viewWidth ) {
				canvas.drawText( show_words, (float) ( text_width / (float) 2 ), y_position, linePaint );
			} else {
				canvas.drawText( show_words, (float) ( viewWidth / (float) 2 ), y_position, linePaint );
			}

		} else {
			float stripBase = this.centerY - ( currentLineIndex - lineIndexOfAllLyricsLines ) * ( this.rowPadding + this.lineTextSize );
			float y_position = stripBase + currentLineIndex * ( this.rowPadding + this.lineTextSize ) + scrollOffset;
			Shader shader = new LinearGradient( 0, 0, 0, this.lineTextSize, new int[]{Color.BLACK, Color.WHITE}, null, Shader.TileMode.MIRROR );
			if ( text_width > viewWidth ) {
				canvas.drawText( show_words, (float) ( text_width / (float) 2 ), y_position, linePaint );
			} else {
				canvas.drawText( show_words, (float) ( viewWidth / (float) 2 ), y_position, linePaint );
			}
		}
	}


	public final void surfaceChanged( SurfaceHolder holder,
	                                       int format, int width, int height ) {
	}

	/**
	 * onDraw returns early from now on, until surfaceCreated sets the flag again.
	 */
	public final void surfaceDestroyed( SurfaceHolder holder ) {
		synchronized ( this ) {
			this.surfaceReady = false;
		}
	}

	@Override
	protected final void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		this.viewWidth = w;
		this.viewHeight = h;
		this.leftPadding = ( this.viewHeight - this.viewWidth ) / 2.0f;
		this.rightPadding = leftPadding + this.viewWidth;
		// For example, a 720 px height with 32 px lines and a 40 px highlight gives (720 - 256 -
		// 40) / 9 = 47 px gaps.
		this.rowPadding = (int) ( ( viewHeight - this.lineTextSize * 8 - this.highlightTextSize ) / 9.0f );
		this.rowHeight = this.rowPadding;
		//当前居中对齐的y坐标
		this.centerY = this.viewHeight / (float) 2 + this.lineTextSize / 2;
	}

	/**
	 * Enables drawing and paints one frame immediately.
	 */
	public final void surfaceCreated( SurfaceHolder holder ) {
		this.surfaceReady = true;
		this.refreshLyrics();
	}

	public final void setLyricDelay( long lyricDelay ) {
		this.lyricDelay = lyricDelay;
	}

	public final void enableNoLyricsMessage() {
		this.showNoLyrics = true;
	}
}
