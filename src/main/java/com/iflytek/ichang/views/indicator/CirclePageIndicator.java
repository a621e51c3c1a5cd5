/*
 * Draws one dot per page of the attached ViewPager, with the current page in opaque white and the
 * others in translucent white. It registers itself as the pager's page-change listener and
 * repaints on each selection.
 */
package com.iflytek.ichang.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 页码圆点: 每页一个圆点, 当前页的圆点实心高亮.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private int currentPage;
	private final float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is a 4dp radius in pixels; dot centres are spaced 3 radii apart.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		pagePaint.setColor(0x66FFFFFF);
		currentPaint.setColor(Color.WHITE);
	}

	public final void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// This replaces any listener set earlier through setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		// The page count is read on every draw, so adapter changes show on the next redraw.
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float spacing = radius * 3;
		// Centres the row: a width of 200 with radius 8 and 3 pages gives spacing 24 and dots at
		// 76, 100 and 124.
		float startX = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * spacing, cy, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
