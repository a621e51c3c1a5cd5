/*
 * Recording animation made of a row of white bars whose heights come from RandomWalker objects.
 * Two glow bitmaps are drawn into the same bottom band with cross-fading alphas. onDraw builds the
 * bars from the view width on its first draw. run() loops while running is true: every 50 ms it
 * advances each walker, steps the phase and both alphas, and calls postInvalidate, so it can run
 * off the UI thread. bars, barCount and the glow paints are read by onDraw and written by that
 * loop without locking.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 录音图像
 */
public class ColumnarRecordView extends View implements Runnable
{
	/* 柱状图画笔 */
	private Paint barPaint = null;
	
	/* 柱状的宽度 */
	private int barWidth = 0;
	
	/* 柱状的间距 */
	private int barGap = 0;
	
	/* 柱状的总个数 */
	private int barCount = -1;
	
	/* 光圈图像 */
	private Bitmap glowTop = null;
	
	/* 光圈图像 */
	private Bitmap glowBottom = null;
	
	/* 光圈画笔 */
	private Paint glowTopPaint = null;
	
	/* 光圈画笔 */
	private Paint glowBottomPaint = null;
	
	/* 光圈透明度 */
	private int topAlpha = 255;
	
	/**
	 * With top at 255 and bottom at 0, only the top glow shows at phase 0.
	 */
	private int bottomAlpha = 0;
	
	/* 光圈透明度随时间的相位 */
	private int phase = 0;
	
	/* 光圈绘制区域 */
	private RectF glowBounds = null;
	
	/* 装载随机数 */
	private ArrayList<RandomWalker> bars = new ArrayList<RandomWalker>();
	
	/* 振幅动画线程状态 */
	private volatile boolean running = false;
	
	/* 振幅动画线程 */
	private Thread animThread = null;
	
	/* 是否绘制柱状图 */
	private boolean barsEnabled = true;
	
	public ColumnarRecordView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaints();
	}
	
	public ColumnarRecordView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}
	
	private void initPaints()
	{
		barWidth = CommonUtils.dpToPx(getContext(), 2);
		barGap = barWidth;
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(Color.WHITE);
		
		glowTop = BitmapFactory.decodeResource(getResources(), R.drawable.widget_sound_recorder_glow_top);
		
		glowBottom = BitmapFactory.decodeResource(getResources(), R.drawable.widget_sound_recorder_glow_bottom);
		
		glowTopPaint = new Paint();
		glowBottomPaint = new Paint();
		
		glowTopPaint.setAlpha(topAlpha);
		glowBottomPaint.setAlpha(bottomAlpha);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(barCount <= 0 && barsEnabled)
		{
			// For example, with 6 px bars and 6 px gaps, a width of 300 gives 300 / 12 = 25 bars.
			barCount = getWidth() / (barWidth + barGap);
			Random rd = new Random();
			for(int i = 1; i <= barCount; ++i)
			{
				// rd.nextInt(1) is always 0. nextInt(getHeight()) throws IllegalArgumentException
				// if the height is 0 at the first draw, so the view must be laid out with a
				// positive height.
				RandomWalker w = new RandomWalker(rd.nextInt(getHeight()), rd.nextInt(1), getHeight(), rd, getContext());
				bars.add(w);
			}
		}
		
		if(glowBounds == null)
		{
			// The band is as tall as glowTop, sits at the bottom, and both bitmaps are scaled into
			// it.
			glowBounds = new RectF(0, getHeight() - glowTop.getHeight(), getWidth(), getHeight());
		}
		
		// 画柱状图
		if(barsEnabled)
		{
			for(int i = 1; i <= barCount; ++i)
			{
				RandomWalker w = bars.get(i - 1);
				// Bar i (counting from 1) spans x from gap·i + width·(i−1) to gap·i + width·i.
				// With 6 px values, bar 1 covers 6..12 and bar 2 covers 18..24, each rising
				// w.position px from the bottom edge.
				canvas.drawRect(barGap * i + (i - 1) * barWidth, getHeight() - w.position, barGap * i + barWidth * i, getHeight(), barPaint);
			}
		}
		
		if(glowTop != null && !glowTop.isRecycled())
		{
			canvas.drawBitmap(glowTop, null, glowBounds, glowTopPaint);
		}
		
		if(glowBottom != null && !glowBottom.isRecycled())
		{
			canvas.drawBitmap(glowBottom, null, glowBounds, glowBottomPaint);
		}
	}
	
	public void run()
	{
		while(running)
		{
			try
			{
				Thread.sleep(50);
				
				if(barsEnabled)
				{
					// If the loop starts before the first draw, barCount is still -1 and no walker
					// advances.
					for(int i = 0; i < barCount; ++i)
					{
						bars.get(i).advance();
					}
				}
				
				phase++;
				// phase cycles from 0 to 180, 181 steps of at least 50 ms, so about 9 s per cycle.
				if(phase > 180)
				{
					phase = 0;
				}
				
				// The angle goes from 0 to 2π over a cycle. At phase 45 (π/2), top is 0 and bottom
				// is 255. Each alpha peaks twice per cycle.
				topAlpha = (int) Math.abs(255 * Math.cos(phase * Math.PI / 90));
				bottomAlpha = (int) Math.abs(255 * Math.sin(phase * Math.PI / 90));
				glowTopPaint.setAlpha(topAlpha);
				glowBottomPaint.setAlpha(bottomAlpha);
				
				postInvalidate();
			}
			catch(Exception e)
			{
				// Any exception, including an interrupt during sleep, is printed and the loop goes
				// on, so only clearing running stops it.
				e.printStackTrace();
			}
		}
	}
}
