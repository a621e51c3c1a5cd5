/*
 * Cancels an ongoing drag on the DragSortListView when the adapter's data changes or is
 * invalidated, but only while dragState equals 4.
 */
package com.iflytek.ktv.dragsort;

import com.iflytek.ktv.dslv.DragSortListView;

import android.database.DataSetObserver;

public final class ListDataObserver extends DataSetObserver {
	@Override
	public final void onChanged() {
		refreshIfIdle();
	}

	@Override
	public final void onInvalidated() {
		refreshIfIdle();
	}

	private void refreshIfIdle() {
		if (listView.dragState == 4) {
			listView.cancelDrag();
		}
	}

	private final DragSortListView listView;

	public ListDataObserver(DragSortListView list) {
		listView = list;
	}
}
