package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MaskedImage that passes the width spec for both dimensions, so the height follows the width
 * constraints and the view comes out square. It reports mask type 9999 to its base class.
 */
public class CircleImageView extends MaskedImage
{
	public CircleImageView(Context context)
	{
		super(context);
	}
	
	public CircleImageView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CircleImageView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	@Override
	public final int getMaskType()
	{
		return 9999;
	}
}
