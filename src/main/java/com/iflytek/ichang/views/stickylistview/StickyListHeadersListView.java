/*
 * Wraps a plain ListView in a FrameLayout and overlays a single header view on top of it. On every
 * scroll it asks the adapter, through StickyIndexProvider, for the header id of the first visible
 * data row. It rebuilds the header only when that id changes, then slides it up as the next
 * group's first row reaches it. header and headerId together cache what is on screen, and
 * setAdapter resets the id so the next scroll rebuilds the header.
 */
package com.iflytek.ichang.views.stickylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的列表: 内部是一个 ListView, 顶部叠放当前分组的标题.
 * 适配器实现 StickyIndexProvider 提供标题视图和分组 id.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

	private final ListView list;
	private ListAdapter adapter;
	private StickyIndexProvider provider;
	private View header;
	/**
	 * Long.MIN_VALUE means no header is shown. It can never equal a shown id, since negative ids
	 * hide the header.
	 */
	private long headerId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		list.setOnScrollListener(this);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final ListView getWrappedList() {
		return list;
	}

	public final void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		provider = adapter instanceof StickyIndexProvider ? (StickyIndexProvider) adapter : null;
		headerId = Long.MIN_VALUE;
		list.setAdapter(adapter);
	}

	public final ListAdapter getAdapter() {
		return adapter;
	}

	public final void setSelection(int position) {
		// Takes an adapter position and adds the wrapped list's own header views. For example,
		// position 0 with one list header selects list row 1.
		list.setSelection(position + list.getHeaderViewsCount());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Turns the first visible list row into an adapter position. It is negative while a list
		// header view is at the top.
		int position = firstVisibleItem - list.getHeaderViewsCount();
		if (provider == null || position < 0 || position >= adapter.getCount()) {
			showHeader(null);
			return;
		}
		long id = provider.getHeaderId(position);
		if (id < 0) {
			showHeader(null);
			return;
		}
		// The current header is passed as convertView so the adapter can reuse it. If the same
		// view comes back, showHeader leaves it in place.
		if (id != headerId || header == null) {
			headerId = id;
			showHeader(provider.getHeaderView(position, header, this));
		}
		// The next group's first row pushes the header up.
		int offset = 0;
		// Child 1 is the row just below the top visible row, the first one that can start a new
		// group.
		View next = list.getChildAt(1);
		if (next != null && position + 1 < adapter.getCount()
				&& provider.getHeaderId(position + 1) != id && next.getTop() < header.getHeight()) {
			// Example: with a 40 px header and the next group's row top at 25, the offset is -15,
			// lifting the header 15 px so the rows don't overlap.
			offset = next.getTop() - header.getHeight();
		}
		header.setTranslationY(offset);
	}

	private void showHeader(View view) {
		// The same view is already shown, so there is nothing to remove or re-add.
		if (view == header) {
			return;
		}
		if (header != null) {
			removeView(header);
		}
		header = view;
		if (view == null) {
			headerId = Long.MIN_VALUE;
		} else {
			// Added after the list, so it is drawn above the list rows.
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
