/*
 * Draws lyrics on a transparent SurfaceView layered above other content. refresh() reads the
 * current line index from the LyricsRefresher, queues a 400 ms scroll on the ScrollAnimator
 * whenever that index changes, and then draws a frame. drawFrame() subtracts the animator's latest
 * delta from scrollOffset and lays rows out at a fixed pitch of lineSpacing plus textSize. It
 * paints a band from upperLines rows above the current line down to the bottom edge, sending the
 * current line through drawCurrentLine, which moves a color edge across it, and every other row
 * through drawLine, which uses a dimmer paint. Drawing happens only between surfaceCreated and
 * surfaceDestroyed, using the sizes recorded in onSizeChanged.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 歌词容器
 */
public final class LyricsContainer extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set only in onSizeChanged; until the view is laid out it stays 0, so every row position is
	 * computed against a zero height.
	 */
	private float        viewHeight         = 0;                // 绘制面板高
	private float        viewWidth          = 0;                // 绘制面板宽
	private LyricsRefresher currData              = null;             // 歌词数据
	private Paint        normalPaint           = null;             // 不高亮的paint
	private Paint        highlightPaint        = null;             // 高亮部分的paint
	private List<Sentence> lines   = null;                // 当前歌词所有句
	/**
	 * Cached width of the current line in the highlight paint; 0 means not yet measured, and
	 * drawFrame resets it to 0 whenever the current line index changes.
	 */
	private float        currentLineWidth = 0;                // 当前一行歌词的总宽度
	private int          currentLineIndex  = 0;                // 当前行号
	private int          lineSpacing = 0;                // 行间距，单位为像素
	private int          textSize  = 0;                // 字体大小，单位为像素
	/**
	 * Running total of animator deltas; a value of -pitch*k puts line k on the current-line
	 * baseline.
	 */
	private float        scrollOffset             = 0;                // 当前歌词位移累计
	/**
	 * Scroll target of the last line change seen by refresh(), so each change queues only the
	 * difference from it.
	 */
	private float        lastScrollY       = 0;                // 最后的歌词位移值
	/**
	 * Together with lowerLines, fixes the band: the current baseline sits lowerLines rows plus one
	 * spacing above the bottom, and rows stop upperLines rows above it.
	 */
	private int          upperLines                 = 1;                // 歌词面板上半区行数
	private int          lowerLines                = 3;                // 歌词面板下半区行数
	private SurfaceHolder surfaceHolder                  = null;
	private boolean      surfaceReady               = false;
	/**
	 * The same object as scrollAnimator, read through the interface by drawFrame.
	 */
	private ScrollOffsetSource scrollSource             = null;
	private ScrollAnimator     scrollAnimator     = null;
	/**
	 * Picks which of the five drawables drawDraw paints; the initial -1 makes drawDraw draw
	 * nothing.
	 */
	private int          drawableIndex    = -1;
	private Drawable[]   drawables      = null;

	private Shader       shader;
	private final int[]   gradientColors         = new int[] {
			Color.parseColor("#EB2896"), Color.WHITE
	};                // 渐变色的起始和终止颜色
	/**
	 * With CLAMP, text left of the gradient start takes the first color and text right of its end
	 * stays white, so this tiny span gives a near-hard edge.
	 */
	private final float[] gradientPositions      = new float[] {
			0.f, 0.01f
	}; // 渐变色的起始和终止position

	public LyricsContainer(Context context, LyricsRefresher lyricsData) {
		super(context);

		currData = lyricsData;
		// At density 2.0 this gives 40 px, and lineSpacing below gives 46 px, a row pitch of 86.
		textSize = dpToPx(20);
		normalPaint = new Paint();
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(Color.WHITE);
		normalPaint.setAntiAlias(true);
		normalPaint.setDither(true);
		// Non-current lines are drawn at 80% size and half alpha, with a shadow offset 2 dp
		// downward.
		normalPaint.setTextSize(textSize * 0.8f);
		normalPaint.setAlpha(127);
		normalPaint.setTypeface(Typeface.DEFAULT);
		normalPaint.setShadowLayer(1.0f, 0, dpToPx(2.0f), Color.BLACK);
		highlightPaint = new Paint();
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setTextSize(textSize);
		highlightPaint.setColor(Color.WHITE);
		highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);

		lineSpacing = dpToPx(23);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// A surface placed on top with a transparent format lets the lyrics overlay whatever lies
		// behind the view.
		setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		scrollAnimator = new ScrollAnimator();
		scrollSource = scrollAnimator;
		drawables = new Drawable[5];
		drawables[0] = getResources().getDrawable(R.drawable.u_20170630_11);
		drawables[1] = getResources().getDrawable(R.drawable.u_20170630_1);
		drawables[2] = getResources().getDrawable(R.drawable.u_20170630_5);
		drawables[3] = getResources().getDrawable(R.drawable.u_20170630_7);
		drawables[4] = getResources().getDrawable(R.drawable.u_20170630_9);
	}

	private int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 23 dp at density 1.5 is
		// 34.5, which becomes 35.
		return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public final void refresh() {
		int n = currData.getCurrentLineIndex();
		// 需要滚动的位移量
		if (currentLineIndex != n && n != -1) {
			float scrollY = n * (lineSpacing + textSize);
			scrollAnimator.addProgress(scrollY - lastScrollY);
			lastScrollY = scrollY;
			// 多少毫秒完成滚动动画
			scrollAnimator.setDuration(400);
			scrollAnimator.start();
		}
		drawFrame();
	}

	private synchronized void drawFrame() {
		if (surfaceReady) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas == null) {
				return;
			}
			// The finally block posts the locked canvas on every path, including the early return
			// below, so a frame with no lyrics is posted already cleared.
			try {
				// 清除画布, 这个不可以改成canvas.drawColor(Color.BLACK)
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// scrollOffset becomes more negative as lyrics move up; -172 at pitch 86 gives
				// scrolledLine = 2.
				scrollOffset -= scrollSource.getScrollOffset();
				int scrolledLine = (int) (-scrollOffset / (lineSpacing + textSize));
				int index = currData.getCurrentLineIndex();
				lines = currData.getLines();
				// The animator delta has already been consumed above, so scroll progress is kept
				// even when this frame draws nothing.
				if (lines == null || index > currData.getLines().size() || index < 0) {
					return;
				}
				if (index != currentLineIndex) {
					currentLineWidth = 0;
				}

				currentLineIndex = index;
				// 由当前要绘制的行往上逆向画出要显示的歌词内容
				int v, n;
				// Walks from scrolledLine toward line 0, drawing upward until a line would pass the top
				// limit.
				for (v = scrolledLine, n =  v; v >= 0 && n >= 0; -- v) {
					if (v < lines.size()) {
						// 要显示的歌词内容
						Sentence sentence = lines.get(v);
						if (sentence == null) {
							continue;
						}
						// With viewHeight 800, spacing 46 and text 40, line v at scrollOffset -86v
						// lands at 496; the limit is 370, so the row above (410) is drawn and the
						// next one (324) breaks the loop.
						float startY = viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * v + scrollOffset;
						if (startY < viewHeight - (lowerLines + upperLines + 1) * lineSpacing - (lowerLines + upperLines + 1) * textSize) {

							break;
						}

						if (v == currentLineIndex) {
							if (currentLineIndex == 0) {
								drawDraw((int) startY, canvas);
							}
							drawCurrentLine(sentence, canvas);
						} else {
							drawDraw((int) startY, canvas);
							drawLine(sentence, canvas, v);
						}
					}
				}

				int size = lines.size();
				// Draws the lines below scrolledLine until a baseline would fall past the bottom edge.
				for (v = scrolledLine + 1; v < size && v >= 0 && v < size; ++ v) {
					Sentence sentence = lines.get(v);
					if (sentence == null) {
						continue;
					}
					if ((viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * v + scrollOffset) > viewHeight) {

						break;
					}
					if (v == currentLineIndex) {
						drawCurrentLine(sentence, canvas);
					} else {
						drawLine(sentence, canvas, v);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void drawDraw(int startY, Canvas canvas) {
		if (drawableIndex < 0 || drawableIndex >= drawables.length) {
			return;
		}
		// The image sits two spacings above the baseline and is centered by its minimum width, but
		// its height is always taken from drawables[0].
		int top = startY - lineSpacing * 2;
		int left = (getWidth() - drawables[drawableIndex].getMinimumWidth()) / 2;
		drawables[drawableIndex].setBounds(left, top,
				left + drawables[drawableIndex].getMinimumWidth(),
				top + drawables[0].getMinimumHeight());
		drawables[drawableIndex].draw(canvas);

	}

	private void drawLine(Sentence sentence, Canvas canvas, int lineIndex) {
		int index = currData.getCurrentLineIndex();
		String name = sentence.getName();
		float lineWidth = normalPaint.measureText(name);
		float y;
		// Lines after the current one are always drawn; lines at or before it are drawn only when
		// their baseline is strictly greater than the top limit.
		if (index < lineIndex) {
			if (lineWidth > viewWidth) {
				// Centering at half its own width puts an over-wide line's left edge at x 0, and
				// the rest runs past the right edge.
				canvas.drawText(name, lineWidth / 2, viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize
						+ (lineSpacing + textSize) * lineIndex + scrollOffset, normalPaint);
				return;
			} else {
				y = viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * lineIndex + scrollOffset;
			}
		} else {
			float startY = viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * lineIndex + scrollOffset;
			if (startY > viewHeight - (lowerLines + upperLines + 1) * lineSpacing - (lowerLines + upperLines + 1) * textSize) {
				if (lineWidth > viewWidth) {
					canvas.drawText(name, lineWidth / 2, startY, normalPaint);
					return;
				} else {
					y = startY;
				}
			} else {
				return;
			}
		}

		// 未超出面板宽度的歌词居中绘制
		canvas.drawText(name, this.viewWidth / 2, y, normalPaint);
	}

	/** 画当前行歌词, 并加上渐变色的动画效果 */
	private void drawCurrentLine(Sentence sentence, Canvas canvas) {
		// The baseline uses currData's index, which matches the loop index whenever drawFrame
		// calls this method.
		final int currLineIndex = currData.getCurrentLineIndex();
		final int wordIndex = currData.getWordIndex();
		final float progress = currData.getProgress();
		String lineText = sentence.getName();
		// 计算当前歌词渲染物理宽度
		if (currentLineWidth == 0) {
			currentLineWidth = highlightPaint.measureText(lineText);
		}

		String beforeText = sentence.getText(0, wordIndex);
		float sungWidth = highlightPaint.measureText(beforeText);
		String currText = sentence.getText(wordIndex, wordIndex + 1);
		float wordWidth = highlightPaint.measureText(currText);
		// 计算歌词的滚动
		if (currentLineWidth > viewWidth) { // 超出面板宽度的歌词渲染
			// The x position of the sung/unsung edge within the line: the sung width plus the
			// progress fraction of the current word.
			float tmpLeft = sungWidth + wordWidth * progress;
			float scrollX = 0;
			// With viewWidth 600 and width 1000, an edge at 500 gives scrollX 200, which keeps it
			// centered. An edge at 800 leaves 200 < 300, so scrollX 400 aligns the line's end with
			// the right edge. An edge at 200 keeps scrollX 0.
			if (tmpLeft > viewWidth / 2 && (currentLineWidth - tmpLeft) > viewWidth / 2) {
				scrollX = tmpLeft - viewWidth / 2;
			} else if ((currentLineWidth - tmpLeft) < viewWidth / 2) {
				scrollX = currentLineWidth - viewWidth;
			}
			shader = new LinearGradient((int) (sungWidth - 0 - scrollX + wordWidth * progress - 1), 0, (int) (sungWidth + wordWidth * progress + 0 - scrollX), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);

			highlightPaint.setShader(shader);

			float startY = viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * currLineIndex + scrollOffset;
			// Center-aligned at this x, the line's left edge lands at -scrollX.
			canvas.drawText(lineText, currentLineWidth / 2 - scrollX, startY, highlightPaint);
		} else { // 在面板宽度内的歌词渲染
			// A short line starts at viewWidth/2 - width/2: with viewWidth 600, width 400, sung
			// 120, word 40 and progress 0.5, the edge is at 100+120+20 = 240.
			shader = new LinearGradient((int) (viewWidth / 2 - currentLineWidth / 2 + sungWidth + wordWidth * progress - 1), 0, (int) (sungWidth + wordWidth * progress + (viewWidth / 2 - currentLineWidth / 2)), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
			highlightPaint.setShader(shader);
			float startY = viewHeight - (lowerLines + 1) * lineSpacing - lowerLines * textSize + (lineSpacing + textSize) * currLineIndex + scrollOffset;
			canvas.drawText(lineText, viewWidth / 2, startY, highlightPaint);
		}
	}

	/** surface 绘制状态改变 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/** surface 创建 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The flag is set before refresh() so the first frame is painted as soon as the surface
		// exists.
		surfaceReady = true;
		refresh();
	}

	/** surface 销毁 */
	@Override
	public final synchronized void surfaceDestroyed(SurfaceHolder holder) {
		// Both this method and drawFrame synchronize on the view, so the flag cannot change while
		// a frame holds the locked canvas.
		surfaceReady = false;
	}

	/** 监听view尺寸改变 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// All row positions and centering read these fields, since surfaceChanged stores nothing.
		viewWidth = w;
		viewHeight = h;
	}
}
