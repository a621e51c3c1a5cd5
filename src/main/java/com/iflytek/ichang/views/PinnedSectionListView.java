/*
 * Draws a copy of the current section header over the top rows of the list.
 * PinnedSectionScrollListener is installed as the real scroll listener and
 * PinnedSectionDataObserver is registered on every adapter. The header state lives in
 * pinnedSection and translateY, which hidePinnedHeader, refreshPinnedHeader and updatePinnedHeader
 * rebuild. dispatchDraw paints the header after the rows, shifted up by translateY.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停在顶部的列表: 适配器实现 PinnedSectionAdapter, 标记哪些行类型是分组标题.
 */
public class PinnedSectionListView extends ListView {

	/** The caller's own scroll listener, called before the pinned header is updated. */
	OnScrollListener scrollListener;

	/**
	 * null when no header is pinned; otherwise holds the header's position, item id and a
	 * measured, laid-out view.
	 */
	private PinnedSectionItem pinnedSection;
	/**
	 * 0 or negative: how far the next header pushes the pinned one up.
	 */
	private int translateY;
	private final DataSetObserver dataObserver = new PinnedSectionDataObserver(this);

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is called directly because the override below only stores the caller's listener.
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one. The header is cleared before the
		// switch, so a header from the old data is not drawn.
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		hidePinnedHeader();
		super.setAdapter(adapter);
	}

	static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
		// A list with header or footer views wraps its adapter, so the check looks at the wrapped
		// adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// An adapter that does not implement PinnedSectionAdapter has no pinned types, so nothing
		// gets pinned.
		return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
	}

	/**
	 * 数据变化后重新计算悬停的标题
	 */
	final void refreshPinnedHeader() {
		hidePinnedHeader();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = getSectionPosition(first);
			if (section >= 0) {
				// Visible count is last minus first plus 1; for example, first 10 and last 17 give
				// 8.
				updatePinnedHeader(section, first, getLastVisiblePosition() - first + 1);
			}
		} else if (adapter != null && adapter.getCount() > 0) {
			// There are rows but no children yet, so the refresh is posted as
			// PinnedSectionRefreshRunnable to run later.
			post(new PinnedSectionRefreshRunnable(this));
		}
	}

	final void hidePinnedHeader() {
		pinnedSection = null;
		invalidate();
	}

	/**
	 * 悬停 sectionPosition 处的标题, 下一个标题靠近时把它向上推
	 */
	final void updatePinnedHeader(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		// The header view is rebuilt only when the pinned position changes, and the old view is
		// passed in as convertView for reuse.
		if (pinnedSection == null || pinnedSection.position != sectionPosition) {
			View recycled = pinnedSection != null ? pinnedSection.view : null;
			View view = adapter.getView(sectionPosition, recycled, this);
			// Width is the list's inner width so the header matches the rows; height is
			// unconstrained so it takes its natural height.
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, heightSpec);
			// Laid out at the origin; dispatchDraw supplies the on-screen offset.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			PinnedSectionItem item = new PinnedSectionItem();
			item.position = sectionPosition;
			item.itemId = adapter.getItemId(sectionPosition);
			item.view = view;
			pinnedSection = item;
		}
		translateY = 0;
		// Scans the visible rows below the first for the next header; the break means only the
		// first one found counts.
		for (int position = firstVisibleItem + 1; position < firstVisibleItem + visibleItemCount && position < adapter.getCount(); position++) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
				// The child index is the position minus firstVisibleItem, because children start
				// at the first visible position.
				View next = getChildAt(position - firstVisibleItem);
				int bottom = pinnedSection.view.getBottom() + getPaddingTop();
				if (next != null && next.getTop() < bottom) {
					// Example: header bottom 60 with top padding 0 and the next header's top at 45
					// give -15, so the pinned header draws 15 px higher. When the next top is at
					// or below the bottom, translateY stays 0.
					translateY = next.getTop() - bottom;
				}
				break;
			}
		}
		invalidate();
	}

	/**
	 * 返回 position 所在分组的标题位置, 没有时返回 -1
	 */
	final int getSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position >= adapter.getCount()) {
			return -1;
		}
		// Walks upward to the nearest header at or above position; position itself counts.
		for (int i = position; i >= 0; i--) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
				return i;
			}
		}
		// -1 when no header comes before position, as for rows above the first section.
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the children so it covers the rows beneath it.
		super.dispatchDraw(canvas);
		if (pinnedSection != null) {
			int saveCount = canvas.save();
			// The left edge follows the list padding; the top is the top padding plus the push-up
			// offset.
			canvas.translate(getListPaddingLeft(), getPaddingTop() + translateY);
			drawChild(canvas, pinnedSection.view, getDrawingTime());
			canvas.restoreToCount(saveCount);
		}
	}
}
