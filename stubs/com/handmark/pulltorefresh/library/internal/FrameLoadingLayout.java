/*
 * Stands for the frame-animation loading layout of the app's modified pull-to-refresh library,
 * which PullToRefresh 2.1.1 lacks: a vertical header layout that can be made from code alone and
 * plays res/drawable/ptr_frame_loading.xml while refreshing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

public class FrameLoadingLayout extends LoadingLayout {

	public FrameLoadingLayout(Context context) {
		this(context, context.obtainStyledAttributes(R.styleable.PullToRefresh));
	}

	public FrameLoadingLayout(Context context, AttributeSet attrs) {
		this(context, context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh));
		// LoadingLayout hands no AttributeSet on to View, so the id given in XML is set here
		setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
	}

	private FrameLoadingLayout(Context context, TypedArray attrs) {
		super(context, Mode.PULL_FROM_START, Orientation.VERTICAL, attrs);
		attrs.recycle();
	}

	// The frames are an AnimationDrawable, which LoadingLayout starts and stops by itself.
	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.ptr_frame_loading;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
	}
}
