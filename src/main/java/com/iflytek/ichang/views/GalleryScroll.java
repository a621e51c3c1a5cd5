/*
 * Row of page-indicator dots drawn from two bitmaps, with the dot at selectedIndex shown as
 * selected. loadBitmaps must run before setCount, because setCount sizes the view from the
 * bitmaps' width and height, and draw paints nothing until both bitmaps are loaded. setSpacing
 * must also come before setCount for the width to include the gaps.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.iflytek.ttk.chang.R;

/**
 * gallery滚动页用标志物
 * 
 */
public final class GalleryScroll extends View {
	
	private int height = 0;
	private int totalWidth = 0;
	private int itemWidth = 0;
	private int count = 0;
	private Bitmap normalBitmap = null;
	private Bitmap selectedBitmap = null;
	
	private ViewGroup.LayoutParams layoutParams = null;
	
	private Paint paint = null;
	
	private int selectedIndex = 0;
	
	private int spacing = 0;

	public GalleryScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 装载点bitmap
	 */
	public final void loadBitmaps() {
		normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biaoji02);
		selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biaoji);
		// The height is the taller bitmap's; every slot is as wide as the normal bitmap.
		height = normalBitmap.getHeight() < selectedBitmap.getHeight() ? selectedBitmap.getHeight() : normalBitmap.getHeight();
		itemWidth = normalBitmap.getWidth();
	}
	
	/**
	 * 设置点间队的间距
	 */
	public final void setSpacing(final int gap) {
		spacing = gap;
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (selectedBitmap == null || normalBitmap == null) {
			return;
		}
		
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(5);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		}
		
		// Dot i starts at x = i * (itemWidth + spacing) on the top edge; an index outside
		// 0..count-1 leaves every dot unselected.
		for (int i = 0; i < count; ++i) {
			if (i == selectedIndex) {
				canvas.drawBitmap(selectedBitmap, itemWidth * i + spacing * i, 0.0f, paint);
			} else {
				canvas.drawBitmap(normalBitmap, itemWidth * i + spacing * i, 0.0f, paint);
			}
		}
	}
	
	/**
	 * 设置个数
	 */
	public final void setCount(final int dotCount) {
		// The paint is dropped here and rebuilt lazily on the next draw.
		paint = null;
		
		count = dotCount;
		// For example, 3 dots of width 10 with spacing 4 give 3 * 10 + 4 * 2 = 38 pixels.
		totalWidth = count * itemWidth + (count > 1 ? spacing * (count - 1) : 0);
		
		// Needs layout params already present, such as those set by inflation.
		layoutParams = getLayoutParams();
		layoutParams.width = totalWidth;
		layoutParams.height = height;
		setLayoutParams(layoutParams);
		
		postInvalidate();
	}
	
	/**
	 * 设置选中的标志物的索引
	 */
	public final void setSelectedIndex(final int index) {
		selectedIndex = index;
		postInvalidate();
	}
}
