/*
 * Draws a slim progress line. A colored bar runs from the left edge to the progress point, an
 * optional percent label ends at that point, and a gray track covers the rest. setProgress stores
 * the value and then either redraws or, one time only, asks for a new layout. onMeasure grows the
 * height to fit the bar and label. onDraw rebuilds its rectangles only on the first draw or after
 * such a layout.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;

public class UploadProgress extends View {

	private int progress = 0; // 当前进度
	private Paint trackPaint = null;
	private Paint textPaint = null;
	private Rect trackRect = null;
	private Rect progressRect = null;
	private boolean showText = false;
	/**
	 * Bar thicknesses in pixels. The drawn rects add 1 px, so in a view 10 tall the track spans 5
	 * to 6 and the bar spans 3 to 8.
	 */
	private int trackHeight = 1;
	private int progressHeight = 4;
	private int textHeight = 0;
	private int viewWidth = -1;
	private boolean hasLayout = false; // 是否初始化了
	private boolean layoutRequested = false; // 当前布局是由于requestLayout()来的

	public UploadProgress(Context context) {
		super(context);
		initPaints();
	}

	public UploadProgress(Context context, AttributeSet ats) {
		super(context, ats);
		initPaints();
	}

	public UploadProgress(Context context, AttributeSet ats, int defaultStyle) {
		super(context, ats, defaultStyle);
		initPaints();
	}

	/**
	 * @param progress 进度 0-100
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		// layoutRequested lets this branch run at most once, on the first positive progress after
		// layout; later updates only invalidate.
		if (hasLayout && !layoutRequested && progress > 0) {
			this.layoutRequested = true;
			requestLayout();
		} else {
			invalidate();
		}
	}

	/**
	 * 初始化Paint
	 */
	private void initPaints() {
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setColor(Color.parseColor("#E1E1E1"));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		float textSize = CommonUtils.dpToPx(getContext(), 9.34f);
		textPaint.setTextSize(textSize);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.parseColor("#EB2896"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = trackHeight;
		// The height grows to the thicker bar before the first layout or after a requested one.
		if ((hasLayout && layoutRequested && progressHeight > trackHeight) || (!hasLayout && progressHeight > trackHeight)) {
			desiredHeight = progressHeight;
		}
		if ((hasLayout && layoutRequested && showText) || (!hasLayout && showText)) {
			// 计算文字的高度
			Rect rect = new Rect();
			// Only the first character of the string is measured, and its bounds height is used as
			// the label height.
			textPaint.getTextBounds("100%", 0, 1, rect);
			textHeight = rect.height();
			if (desiredHeight < textHeight) {
				desiredHeight = textHeight;
			}
		}

		// Can only enlarge the height; when super already measured enough, its result stays.
		if (heightSize < desiredHeight) {
			setMeasuredDimension(widthMeasureSpec, desiredHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// For example, width 400 and progress 25 put the point at x 100; the gray track is drawn
		// from there to the right edge.
		int desiredX = (int) (viewWidth * (progress / 100F));
		if ((hasLayout && layoutRequested) || null == trackRect) {
			trackRect = new Rect(0, getHeight() / 2 - trackHeight / 2, getWidth(), getHeight() / 2 + trackHeight / 2 + 1);
		}
		trackRect.left = desiredX;
		canvas.drawRect(trackRect, trackPaint);

		int recordCutWidth = 0;
		if (showText && progress > 0) {
			recordCutWidth = (int) textPaint.measureText(progress + "%") + 1;
			// The label ends just left of the progress point and is clamped at x 0.
			canvas.drawText(progress + "%", desiredX - recordCutWidth < 0 ? 0 : desiredX - recordCutWidth,
			        getHeight() / 2 + textHeight / 2, textPaint);
		}
		if ((hasLayout && layoutRequested) || progressRect == null) {
			progressRect = new Rect(0, getHeight() / 2 - progressHeight / 2, recordCutWidth, getHeight() / 2 + progressHeight / 2
			        + 1);
		}
		// The colored bar stops where the label begins and uses the label's paint, so both share
		// one color.
		progressRect.right = desiredX - recordCutWidth;
		canvas.drawRect(progressRect, textPaint);
	}
}
