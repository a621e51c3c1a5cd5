/*
 * Stands for the app's modified pull-to-refresh grid, which PullToRefresh 2.1.1 lacks:
 * PullToRefreshGridView around a GridViewWithHeaderAndFooter, with the ptrGrid* attributes
 * (res/values/ptr_attrs.xml) for columns and spacing; a refresh started from code (setRefreshing)
 * reaches the refresh listener as a pulled one does.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		ExtendedPullToRefreshListView.callListenerForManualRefresh(this);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		final GridViewWithHeaderAndFooter gv = new InternalGridView(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshGrid);
		if (a.hasValue(R.styleable.PullToRefreshGrid_ptrGridNumOfColumns)) {
			gv.setNumColumns(a.getInt(R.styleable.PullToRefreshGrid_ptrGridNumOfColumns, 1));
		}
		if (a.hasValue(R.styleable.PullToRefreshGrid_ptrGridHorizontalSpacing)) {
			gv.setHorizontalSpacing(a.getDimensionPixelSize(R.styleable.PullToRefreshGrid_ptrGridHorizontalSpacing, 0));
		}
		if (a.hasValue(R.styleable.PullToRefreshGrid_ptrGridVerticalSpacing)) {
			gv.setVerticalSpacing(a.getDimensionPixelSize(R.styleable.PullToRefreshGrid_ptrGridVerticalSpacing, 0));
		}
		a.recycle();
		gv.setId(R.id.gridview);
		return gv;
	}

	final class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridViewWithHeaderAndFooter.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshGridViewWithHeaderAndFooter.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}
}
