/*
 * Button that draws a progress ring over its normal content. The ring is a 3 dp anti-aliased
 * stroke that starts at the top (-90 degrees) and sweeps clockwise by progress × 360 degrees, so a
 * progress of 0.25 sweeps 90 degrees.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.iflytek.ichang.utils.CommonUtils;

public class CircularProgress extends Button
{
	private Paint strokePaint = null;
	
	private int strokeWidth = 0;
	
	private RectF arcBounds = null;
	
	private double progress = 0;
	
	public CircularProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public CircularProgress(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint()
	{
		strokeWidth = CommonUtils.dpToPx(getContext(), 3);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.parseColor("#EB2896"));
		strokePaint.setStrokeWidth(strokeWidth);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		
		// The bounds are computed only on the first draw, so a later size change keeps the old
		// ring.
		if(arcBounds == null)
		{
			int r = 0;
			// The radius leaves room for the stroke inside the shorter half-side. For example, a
			// 100×60 view with a 6 px stroke has cx 50 and cy 30, so r = 23 and the rect spans
			// 24..76 by 4..56.
			if(cx > cy)
			{
				r = cy - strokeWidth - 1;
			}
			else
			{
				r = cx - strokeWidth - 1;
			}
			arcBounds = new RectF(cx - r - strokeWidth / 2, cy - r - strokeWidth / 2, cx + r + strokeWidth / 2, cy + r + strokeWidth / 2);
		}
		
		// The int cast truncates the sweep, so a progress of 0.999 draws 359 degrees.
		canvas.drawArc(arcBounds, -90, (int)(this.progress * 360), false, strokePaint);
	}
}
