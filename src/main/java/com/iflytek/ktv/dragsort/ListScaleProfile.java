/*
 * Scales a value by the list's current scaleFactor, which is read on each call; a factor of 0.5
 * turns 40 into 20.
 */
package com.iflytek.ktv.dragsort;

import com.iflytek.ktv.dslv.DragSortListView;

public final class ListScaleProfile implements ScaleProfile {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final float scale(float f) {
		return listView.scaleFactor * f;
	}

	private final DragSortListView listView;

	public ListScaleProfile(DragSortListView list) {
		listView = list;
	}
}
